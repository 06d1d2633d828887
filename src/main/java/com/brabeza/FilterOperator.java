/*
 * Names comparison operators for filter criteria, including one that accepts any value.
 */
package com.brabeza;

public enum FilterOperator {
    IS_ANY_VALUE,
    EQUALS,
    DOES_NOT_EQUAL,
    IS_GREATER_THAN,
    IS_GREATER_THAN_OR_EQUAL_TO,
    IS_LESS_THAN_OR_EQUAL_TO
}
