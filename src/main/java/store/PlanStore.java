package store;

import java.util.List;

import model.CircleInfo;
import model.OperatorInfo;
import model.PlanInfo;
import model.PlanItem;

/**
 * What the recharge screens share: the operator and circle lists they built, and the last plans
 * reply (planTypes: its tab types, or its offers; types: every plan with its type).
 */
public class PlanStore {
    /**
     * All null until a recharge screen assigns them.
     */
    public static List<OperatorInfo> operators;
    public static List<CircleInfo> circles;
    public static List<PlanItem> plans;
    public static List<PlanInfo> planTypes;
    public static List<PlanInfo> types;
}
