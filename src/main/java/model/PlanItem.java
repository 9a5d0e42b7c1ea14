package model;

/**
 * An operator of the stored operator list, as the DTH plan screen reads it.
 */
public class PlanItem {
    /**
     * id, custInfo and plan can be set but have no getters; only operator and code are read back.
     */
    private String id, operator, code, custInfo, plan;

    public void setId(String id) { this.id = id; }
    public void setOperator(String operator) { this.operator = operator; }
    public void setCode(String code) { this.code = code; }
    public void setCustInfo(String custInfo) { this.custInfo = custInfo; }
    public void setPlan(String plan) { this.plan = plan; }
    public String getOperator() { return operator; }
    public String getCode() { return code; }
}
