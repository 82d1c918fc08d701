/*
 * Review type codes as two-digit strings with display names; each code pairs with the NAME
 * constant sharing its prefix.
 */
package net.gallavel.software.client.module.review;

/**
 * 验收类型常量
 */
public class ReviewValue {

    /**
     * 样板验收
     */
    public static final String REVIEW_SAMPLE = "01";

    /**
     * 材料验收
     */
    public static final String REVIEW_MATERIAL = "02";

    /**
     * 节点验收
     */
    public static final String REVIEW_NODE = "03";



    public static final String REVIEW_SAMPLE_NAME = "样板验收";
    public static final String REVIEW_MATERIAL_NAME = "材料验收";
    public static final String REVIEW_NODE_NAME = "节点验收";
}
