/*
 * Describes a household or common-area section, or a title row, with its score and comparison
 * value, and can be passed in a Parcel. The two-argument constructor makes title rows (beanType
 * 1); the default constructor leaves beanType 0. The score and compare methods follow the same
 * rules as RealProjectBean. The Parcel constructor must read fields in the order writeToParcel
 * writes them.
 */
package net.gallavel.software.client.module.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 户、公区
 */
public class RealSectionBean implements Parcelable {
    private String realSectionId;//户/公区ID
    private String realSectionName;//户名/公区名
    private String checkType;
    private String checkName;
    private boolean checked;
    /**
     * 0 unless the two-argument constructor set it.
     */
    private int beanType;//1：标题
    private String compare;
    private String score;

    /**
     * Title row: id, name, score and compare stay null, so getRealSectionId returns "" and
     * getScore returns "/".
     */
    public RealSectionBean(String checkType, String checkName) {
        beanType = 1;
        this.checkType = checkType;
        this.checkName = checkName;
    }

    public RealSectionBean() {
    }

    public int getBeanType() {
        return beanType;
    }

    public String getCheckName() {
        return checkName;
    }

    public String getCheckType() {
        return checkType;
    }

    public String getCompare() {
        return compare;
    }

    /**
     * Converts a 0~1 fraction to 0~100 text, e.g. "0.75" becomes "75.0". Empty, "#" or non-numeric
     * values give "/". An empty field is left empty.
     */
    public String getScore() {
        // score为0~1形式的分数
        if (TextUtils.isEmpty(score)) {
            return "/";
        }
        if (score.contains("#")) {
            score = "/";
        }
        if (score.equals("/")) {
            return score;
        } else {
            //将获得分数转换成 0~100的形式
            String dataStr = "";
            try {
                // Example: "0.756" times 100 gives 75.6, formatted "75.60", then returned as
                // "75.6".
                float dataNum = Float.parseFloat(new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US)).format(Float.parseFloat(score) * 100));
                dataStr += dataNum;
            } catch (NumberFormatException e) {
                LogUtils.e("数字类型转换异常");
                dataStr = "/";
            }
            return dataStr;
        }
    }

    public int getCompareType() {
        // As in RealProjectBean, this checks the raw score field, which getScore leaves empty when
        // it is empty.
        if (TextUtils.isEmpty(compare) || TextUtils.isEmpty(score))
            return 0;//不显示比较状态
        else {
            try {
                // 1：上升 2：下降
                float temp = Float.parseFloat(compare);
                // A compare of exactly zero falls through to 0, the same as missing data.
                if (temp > 0)
                    return 1;
                else if (temp < 0)
                    return 2;

            } catch (NumberFormatException e) {
                ToastUtils.showShort("数字类型转换异常");
            }
            return 0;
        }
    }


    public String getRealSectionId() {
        // Returns "" instead of null, so the id can be compared or concatenated directly.
        return TextUtils.isEmpty(realSectionId) ? "" : realSectionId;
    }

    public String getRealSectionName() {
        return realSectionName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        // Returns the section name, which is null for title rows.
        return realSectionName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match RealSectionBean(Parcel); checked goes last as one byte.
        dest.writeString(this.realSectionId);
        dest.writeString(this.realSectionName);
        dest.writeString(this.checkType);
        dest.writeString(this.checkName);
        dest.writeInt(this.beanType);
        dest.writeString(this.compare);
        dest.writeString(this.score);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    protected RealSectionBean(Parcel in) {
        this.realSectionId = in.readString();
        this.realSectionName = in.readString();
        this.checkType = in.readString();
        this.checkName = in.readString();
        // beanType is read back as an int, so title rows stay title rows after parcelling.
        this.beanType = in.readInt();
        this.compare = in.readString();
        this.score = in.readString();
        this.checked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<RealSectionBean> CREATOR = new Parcelable.Creator<RealSectionBean>() {
        @Override
        public RealSectionBean createFromParcel(Parcel source) {
            return new RealSectionBean(source);
        }

        @Override
        public RealSectionBean[] newArray(int size) {
            return new RealSectionBean[size];
        }
    };
}
