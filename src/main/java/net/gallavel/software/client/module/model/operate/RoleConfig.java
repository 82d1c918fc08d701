/*
 * Lists user roles, each with a fixed integer code read through getValue. The codes run from 1 to
 * 21 with 8 unused, so ordinal() plus one matches the code only up to PERSONAL; compare codes with
 * getValue().
 */
package net.gallavel.software.client.module.model.operate;

public enum RoleConfig {
    SUPER_ADMIN(1),
    MANAGER(2),
    EVA_MANAGER(3),
    EVA_USER(4),
    MINISTER(5),
    ASSISTANT(6),
    PERSONAL(7),
    UN_BELONG(9),
    FINANCE(10),
    DEVELOP_DEPARTMENT(11),
    OTHER(12),
    TOTAL_UNIT(13),
    SPLIT_UNIT(14),
    BUILD_UNIT(15),
    SUPERVISION_UNIT(16),
    DESIGN_UNIT(17),
    PROPERTY_UNIT(18),
    VISITOR(19),
    ESTATE_CUSTOM(20),
    COMPANY_LEADER(21);



    private int value;

    RoleConfig(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
