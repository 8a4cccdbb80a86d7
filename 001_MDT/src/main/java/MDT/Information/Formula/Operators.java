/*
 * Defines the integer ids of formula operators and statement keywords, plus two range checks used
 * to classify an id.
 */
package MDT.Information.Formula;

public final class Operators {

    public static final int Plus = 0;
    public static final int Minus = 1;
    public static final int Multiplication = 2;
    public static final int Division = 3;
    public static final int Power = 4;
    public static final int BitwiseOr = 5;
    public static final int BitwiseAnd = 6;
    public static final int BitwiseXor = 7;
    public static final int BitwiseNot = 8;
    public static final int LeftShift = 100;
    public static final int RightShift = 101;
    public static final int Mod = 102;
    public static final int Assignment = 110;
    public static final int LogicalOr = 120;
    public static final int LogicalAnd = 121;
    public static final int LogicalNot = 122;
    public static final int CompareEquality = 130;
    public static final int CompareInequality = 131;
    public static final int CompareLess = 132;
    public static final int CompareLessOrEqual = 133;
    public static final int CompareGreater = 134;
    public static final int CompareGreaterOrEqual = 135;
    public static final int Increment = 140;
    public static final int Decrement = 141;
    public static final int None = 150;
    public static final int Conditional = 160;
    public static final int While = 170;
    public static final int Break = 171;


    /**
     * True for ids 0 to 8 and for the whole band 100 to 199, so None (150), Conditional (160),
     * While (170) and Break (171) also count as operators; ids such as 9 or 99 do not.
     */
    public static boolean IsOperator(final int id){
        if ((((id >= 0) && (id <= 8))) ||
                ((100 <= id) && (id <= 199))) {
            return true;
        }
        return false;
    }

    /**
     * Relies on the comparison ids forming the contiguous block 130 to 135, so any new comparison
     * must be numbered inside that block.
     */
    public static boolean IsComparison(final int id) {
        if (id >= CompareEquality && id <= CompareGreaterOrEqual) {
            return true;
        }
        return false;
    }

}
