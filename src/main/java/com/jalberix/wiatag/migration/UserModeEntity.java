/*
 * Describes a user mode by name, creation time and one of the four TYPE_ constants. The
 * two-argument constructor derives the type from createDate. Equality and hashing use name and
 * createDate, not type.
 */
package com.jalberix.wiatag.migration;

import com.google.gson.annotations.SerializedName;

public class UserModeEntity {
    public static final int TYPE_ACTIVE = 0;
    public static final int TYPE_STANDARD = 1;
    public static final int TYPE_LITE = 2;
    public static final int TYPE_CUSTOM = 3;

    @SerializedName(value = "name", alternate = "a")
    private String name;
    @SerializedName(value = "createDate", alternate = "b")
    private long createDate;
    /**
     * Final with no SerializedName; set only by the constructors.
     */
    private final int type;

    public UserModeEntity(String name, long createDate, int type) {
        this.name = name;
        this.createDate = createDate;
        this.type = type;
    }

    /**
     * Infers the type from createDate: 0, 1 and 2 map to TYPE_ACTIVE, TYPE_STANDARD and TYPE_LITE.
     * Any other value, such as a real timestamp, gives TYPE_CUSTOM.
     */
    public UserModeEntity(String name, long createDate) {
        this.name = name;
        this.createDate = createDate;

        if (createDate == 0 || createDate == 1 || createDate == 2) {
            this.type = (int) createDate;
        } else {
            this.type = TYPE_CUSTOM;
        }
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public long getCreateDate() {
        return createDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserModeEntity that = (UserModeEntity) o;

        // Two modes with the same name and createDate are equal even when their types differ.
        if (createDate != that.createDate) return false;
        return name.equals(that.name);
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + (int) (createDate ^ (createDate >>> 32));
        return result;
    }
}
