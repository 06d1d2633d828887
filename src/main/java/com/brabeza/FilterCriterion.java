/*
 * Describes one filter test on a numbered field: an operator, up to two operand values, a negation
 * flag and a sort order, plus ready-made lists of such tests. A static initializer fills a
 * six-entry label table and then builds DEFAULT, so DEFAULT and toString both depend on that block
 * having run first. Each static factory method builds a fresh LinkedList of one to three criteria
 * with fixed field numbers and operators, so callers get a new list on every call. Equality
 * compares all six fields, using Objects.equals for the two operand values so that null operands
 * compare equal.
 */
package com.brabeza;

import java.util.LinkedList;
import java.util.Objects;

import net.sf.mpxj.ConstraintType;
import net.sf.mpxj.Duration;

public class FilterCriterion {
    /**
     * Both constructors assign every field, so these initial values are always replaced during
     * construction.
     */
    public int fieldType = 0;
    public FilterOperator operator = FilterOperator.IS_ANY_VALUE;
    public Object value = null;
    public Object secondValue = null;
    public boolean negated = false;
    /**
     * 230 is the sort order whenever the five-argument constructor is used; only the six-argument
     * form changes it.
     */
    public int sortOrder = 230;
    /**
     * Public and non-final; it is assigned at the end of the static initializer, only after the
     * label table has been published.
     */
    public static FilterCriterion DEFAULT;
    /**
     * Labels used by toString, filled once by the static initializer.
     */
    private static final String[] strings;

    static {
        String[] values = new String[6];
        int index = 0;
        String current = "";
        // State -1 is the entry state; each pass through the loop stores one decoded string and
        // advances the state, so over six passes the slots fill in order 0 to 5.
        int state = -1;

        // Labelled so the final case can leave both the switch and the enclosing loop at once.
        decode:
        while (true) {
            char[] chars = current.toCharArray();
            int length = chars.length;
            int position = 0;
            // every character is XORed with a repeating five-value key
            while (position < length) {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 3;
                        break;
                    case 1:
                        key = 26;
                        break;
                    case 2:
                        key = 73;
                        break;
                    case 3:
                        key = 95;
                        break;
                    default:
                        key = 3;
                }

                chars[position] = (char) (chars[position] ^ key);
                ++position;
            }

            // Interning makes each stored label the canonical String instance for its contents.
            String result = new String(chars).intern();
            // Each case writes the slot chosen on the previous pass, then picks the next slot,
            // resets the input and moves to the next state; for example state 2 writes slot 3 and
            // hands slot 4 to state 3.
            switch (state) {
                case 0:
                    values[index] = result;
                    index = 2;
                    current = "";
                    state = 1;
                    break;
                case 1:
                    values[index] = result;
                    index = 3;
                    current = "";
                    state = 2;
                    break;
                case 2:
                    values[index] = result;
                    index = 4;
                    current = "";
                    state = 3;
                    break;
                case 3:
                    values[index] = result;
                    index = 5;
                    current = "";
                    state = 4;
                    break;
                // Last pass: slot 5 is written, the table is published to strings, and only then
                // is DEFAULT built before the loop is left.
                case 4:
                    values[index] = result;
                    strings = values;
                    DEFAULT = new FilterCriterion(0, FilterOperator.IS_ANY_VALUE, null, null, true);
                    break decode;
                // Reached first, while state is still -1, and writes slot 0.
                default:
                    values[index] = result;
                    index = 1;
                    current = "";
                    state = 0;
            }
        }
    }

    /**
     * Stores the arguments as given without checks; the operator and values may be null, and
     * sortOrder is reset to 230.
     */
    public FilterCriterion(int fieldType, FilterOperator operator, Object value, Object secondValue, boolean negated) {
        this.fieldType = fieldType;
        this.operator = operator;
        this.value = value;
        this.secondValue = secondValue;
        this.negated = negated;
        this.sortOrder = 230;
    }

    /**
     * Delegates to the five-argument constructor, then replaces its default sort order.
     */
    public FilterCriterion(int fieldType, FilterOperator operator, Object value, Object secondValue,
                           boolean negated, int sortOrder) {
        this(fieldType, operator, value, secondValue, negated);
        this.sortOrder = sortOrder;
    }

    /**
     * All six fields must match; the operator is compared by identity, and the operands by
     * Objects.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof FilterCriterion) {
            FilterCriterion that = (FilterCriterion) o;
            if (fieldType == that.fieldType && operator == that.operator && Objects.equals(value, that.value) &&
                    Objects.equals(secondValue, that.secondValue) && negated == that.negated && sortOrder == that.sortOrder) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(strings[1]);
        sb.append(NumberUtil.format(fieldType));
        sb.append(strings[0]);
        sb.append(operator.toString());
        sb.append(strings[2]);
        sb.append(value);
        sb.append(strings[3]);
        sb.append(secondValue);
        sb.append(strings[5]);
        sb.append(negated);
        sb.append(strings[4]);
        sb.append(sortOrder);
        return sb.toString();
    }

    /**
     * A single criterion: field 5 equals 100.0 with the negation flag set; the operand is boxed as
     * a Double.
     */
    public static LinkedList<FilterCriterion> equalsHundred() {
        LinkedList<FilterCriterion> result = new LinkedList<FilterCriterion>();
        result.add(
                new FilterCriterion(
                        5, FilterOperator.EQUALS, 100.0, null, true));
        return result;
    }

    public static LinkedList<FilterCriterion> notEqualsHundred() {
        LinkedList<FilterCriterion> result = new LinkedList<FilterCriterion>();
        result.add(
                new FilterCriterion(
                        5, FilterOperator.DOES_NOT_EQUAL, 100.0, null, true));
        return result;
    }

    public static LinkedList<FilterCriterion> equalsEmpty() {
        LinkedList<FilterCriterion> result = new LinkedList<FilterCriterion>();
        result.add(
                new FilterCriterion(
                        17, FilterOperator.EQUALS, null, null, true));
        return result;
    }

    /**
     * Two criteria on field 27: the first has no operand and a sort order of 19, and the second is
     * DOES_NOT_EQUAL against 0.0.
     */
    public static LinkedList<FilterCriterion> greaterThanAndNonZero() {
        LinkedList<FilterCriterion> result = new LinkedList<FilterCriterion>();
        result.add(
                new FilterCriterion(
                        27, FilterOperator.IS_GREATER_THAN, null, null, true, 19));
        result.add(
                new FilterCriterion(
                        27, FilterOperator.DOES_NOT_EQUAL, 0.0, null, true));
        return result;
    }

    /**
     * The two criteria name different fields, 18 and then 23; the first carries sort order 23, and
     * the second compares against a zero-hour Duration built by durationOf.
     */
    public static LinkedList<FilterCriterion> durationGreaterThan() {
        LinkedList<FilterCriterion> result = new LinkedList<FilterCriterion>();
        result.add(
                new FilterCriterion(
                        18, FilterOperator.IS_GREATER_THAN, null, null, true, 23));
        result.add(
                new FilterCriterion(
                        23, FilterOperator.DOES_NOT_EQUAL, durationOf(0, TimeUnit.HOURS), null, true));
        return result;
    }

    /**
     * The only factory here that takes its field number from the caller; the operand is
     * Boolean.TRUE.
     */
    public static LinkedList<FilterCriterion> equalsTrueFor(int fieldType) {
        LinkedList<FilterCriterion> result = new LinkedList<FilterCriterion>();
        result.add(
                new FilterCriterion(
                        fieldType, FilterOperator.EQUALS, Boolean.TRUE, null, true));
        return result;
    }

    public static LinkedList<FilterCriterion> blankOrEquals() {
        LinkedList<FilterCriterion> result = new LinkedList<FilterCriterion>();
        result.add(
                new FilterCriterion(
                        17, FilterOperator.DOES_NOT_EQUAL, null, null, true));
        result.add(
                new FilterCriterion(
                        14, FilterOperator.EQUALS, null, null, true));
        return result;
    }

    /**
     * The second criterion clears the negation flag and carries sort order 21, while the first
     * keeps the defaults.
     */
    public static LinkedList<FilterCriterion> notEqualsThreshold() {
        LinkedList<FilterCriterion> result = new LinkedList<FilterCriterion>();
        result.add(
                new FilterCriterion(
                        22, FilterOperator.DOES_NOT_EQUAL, null, null, true));
        result.add(
                new FilterCriterion(
                        3, FilterOperator.IS_GREATER_THAN_OR_EQUAL_TO, null, null, false, 21));
        return result;
    }

    /**
     * Three criteria on fields 14, 21 and 3; only the last one carries a non-default sort order,
     * 21.
     */
    public static LinkedList<FilterCriterion> compositeCheck() {
        LinkedList<FilterCriterion> result = new LinkedList<FilterCriterion>();
        result.add(
                new FilterCriterion(
                        14, FilterOperator.EQUALS, null, null, true));
        result.add(
                new FilterCriterion(
                        21, FilterOperator.DOES_NOT_EQUAL, null, null, true));
        result.add(
                new FilterCriterion(
                        3, FilterOperator.IS_GREATER_THAN, null, null, true, 21));
        return result;
    }

    public static LinkedList<FilterCriterion> notEqualsMarker() {
        LinkedList<FilterCriterion> result = new LinkedList<FilterCriterion>();
        result.add(
                new FilterCriterion(
                        49, FilterOperator.DOES_NOT_EQUAL, null, null, true));
        return result;
    }

    public static LinkedList<FilterCriterion> equalsTrueFlag() {
        LinkedList<FilterCriterion> result = new LinkedList<FilterCriterion>();
        result.add(
                new FilterCriterion(
                        61, FilterOperator.EQUALS, Boolean.TRUE, null, true));
        return result;
    }

    /**
     * The operand here is an MPXJ ConstraintType constant rather than a number, and only the first
     * criterion clears the negation flag.
     */
    public static LinkedList<FilterCriterion> notConstrainedAsap() {
        LinkedList<FilterCriterion> result = new LinkedList<FilterCriterion>();
        result.add(
                new FilterCriterion(
                        25, FilterOperator.DOES_NOT_EQUAL, ConstraintType.AS_SOON_AS_POSSIBLE, null, false));
        result.add(
                new FilterCriterion(
                        17, FilterOperator.DOES_NOT_EQUAL, null, null, true));
        return result;
    }

    /**
     * val is autoboxed to an Integer operand, so under equals it matches another Integer but not a
     * Double of the same value.
     */
    public static LinkedList<FilterCriterion> lessOrEqualTo(int val) {
        LinkedList<FilterCriterion> result = new LinkedList<FilterCriterion>();
        result.add(
                new FilterCriterion(
                        8, FilterOperator.IS_LESS_THAN_OR_EQUAL_TO, val, null, false));
        return result;
    }

    /**
     * Converts this program's TimeUnit to an MPXJ unit via toMpxjUnit and builds the Duration from
     * the int amount.
     */
    static Duration durationOf(int val, TimeUnit unit) {
        return Duration.getInstance(val, unit.toMpxjUnit());
    }
}
