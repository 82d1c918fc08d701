/*
 * Wraps the random sampling answer, whose list sits under the field b; each BBean pairs a drawn
 * result with its sampling type.
 */
package net.gallavel.software.client.module.model.bean;

import java.util.List;

/**
 * Random sampling answer (projectAction/getRandSampPH): b lists the drawn results, each under its
 * sampling type.
 */
public class ExtractResultResponse {
    /**
     * Null when the answer has no b entry; callers check it before iterating.
     */
    private List<BBean> b;

    public List<BBean> getB() {
        return b;
    }

    public void setB(List<BBean> b) {
        this.b = b;
    }

    public static class BBean {
        /**
         * Kept as text, whatever the result's form.
         */
        private String resultChar;
        private String samplingType;

        public String getResultChar() {
            return resultChar;
        }

        public void setResultChar(String resultChar) {
            this.resultChar = resultChar;
        }

        public String getSamplingType() {
            return samplingType;
        }

        public void setSamplingType(String samplingType) {
            this.samplingType = samplingType;
        }
    }
}
