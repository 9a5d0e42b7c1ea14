/*
 * Mutable record of one referral entry: when it happened, its detail text and its reward. All
 * three are kept as strings exactly as set, with no parsing or checks.
 */
package app.complain;

public class ReferralEntry extends BaseRecord {
    public String timestamp;
    public String detail;
    public String rewardValue;

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setRewardValue(String rewardValue) {
        this.rewardValue = rewardValue;
    }

    public String getDetail() {
        return detail;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getRewardValue() {
        return rewardValue;
    }
}
