/*
 * Describes one status: a display name, a parameter name, a list of value strings and a flag that
 * getStatuses exports as isSendIndex. Gson reads either the full names or short alternates for the
 * annotated fields. Equality and hashing rest on createDate alone.
 */
package com.jalberix.wiatag.migration;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatusEntity {
    /**
     * Separator used by getValuesString: values a, b and c give "a; b; c", and an empty list gives
     * an empty string.
     */
    private static final String VALUES_DIVIDER = "; ";

    @SerializedName(value = "name", alternate = "a")
    private String name;

    /**
     * Gson reads nameParameter, b or paramName; paramName is the key getStatuses writes.
     */
    @SerializedName(value = "nameParameter", alternate = {"b", "paramName"})
    private String nameParameter;

    /**
     * Has no annotation, so Gson maps it by its own name. It starts false.
     */
    private boolean isSendIndex = false;

    @SerializedName(value = "createDate", alternate = "c")
    private final long createDate;

    @SerializedName(value = "values", alternate = "d")
    private List<String> values;

    public StatusEntity(String name, String nameParameter, List<String> values, long createDate) {
        this.name = name;
        this.nameParameter = nameParameter;
        this.createDate = createDate;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameParameter() {
        return nameParameter;
    }

    public void setNameParameter(String nameParameter) {
        this.nameParameter = nameParameter;
    }

    public long getCreateDate() {
        return createDate;
    }

    public List<String> getValues() {
        return values;
    }

    public String getValuesString() {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            result.append(values.get(i));
            // The separator is added after every value except the last, so no trailing "; "
            // appears.
            if (i != (values.size() - 1)) {
                result.append(VALUES_DIVIDER);
            }
        }
        return result.toString();
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public boolean isSendIndex() {
        return isSendIndex;
    }

    public void setSendIndex(boolean sendIndex) {
        isSendIndex = sendIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StatusEntity that = (StatusEntity) o;
        // Name, parameter and values play no part, so setters can change them without changing
        // equality or the hash.
        return createDate == that.createDate;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits of createDate into the low ones to form an int hash.
        return (int) (createDate ^ (createDate >>> 32));
    }
}
