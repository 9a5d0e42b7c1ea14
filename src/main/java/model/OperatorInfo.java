package model;

/**
 * An operator of the stored operator list, as the plan and offer screens read it.
 */
public class OperatorInfo {
    /**
     * id and roffer are only set; the screens read operator, code and simple.
     */
    private String id, operator, code, simple, roffer;

    public void setId(String id) { this.id = id; }
    public void setOperator(String operator) { this.operator = operator; }
    public void setCode(String code) { this.code = code; }
    public void setSimple(String simple) { this.simple = simple; }
    public void setRoffer(String roffer) { this.roffer = roffer; }
    public String getOperator() { return operator; }
    public String getCode() { return code; }
    public String getSimple() { return simple; }
}
