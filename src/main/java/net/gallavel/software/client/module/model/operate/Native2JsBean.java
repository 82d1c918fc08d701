/*
 * Holds seven string values of one measurement: method, measured, design, upper, lower and error
 * values and the measure point count. They are public fields that the constructor fills in the
 * order they are declared.
 */
package net.gallavel.software.client.module.model.operate;

public class Native2JsBean {

    public String methods; //检测方式
    public String measureValues; //实测值
    public String designValues; //设计值
    public String maxValues; //上限
    public String minValues; //下限
    public String limitValues; //测量误差
    public String measurePoint; //测点数


    public Native2JsBean(String methods, String measureValues, String designValues, String maxValues, String minValues, String limitValues, String measurePoint) {
        this.methods = methods;
        this.measureValues = measureValues;
        this.designValues = designValues;
        this.maxValues = maxValues;
        this.minValues = minValues;
        this.limitValues = limitValues;
        this.measurePoint = measurePoint;
    }
}
