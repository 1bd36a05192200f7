/*
 * Prefixes a bound value with a question number for display, as in "3. text", and hands edited
 * values back unchanged.
 */
package converter;

import org.jdesktop.beansbinding.Converter;

public class QuestionConverter extends Converter {

    /**
     * Defaults to 0 and can be changed later through setQuestionNo, which affects later forward
     * conversions.
     */
    private int questionNo;

    public QuestionConverter() {
        questionNo = 0;
    }

    public QuestionConverter(int questionNo) {
        this.questionNo = questionNo;
    }

    @Override
    public Object convertForward(Object arg) {
        if (arg == null) {
            return null;
        }
        Object result = arg.toString();
        if (result == null) {
            return null;
        }
        // With questionNo 3 and arg "Why?", the result is "3. Why?".
        return questionNo + ". " + result;
    }

    @Override
    public Object convertReverse(Object arg) {
        if (arg == null) {
            return ' ';
        }

        Object result = arg.toString();

        if (result == null) {
            return null;
        }

        // The number prefix is not removed: the argument goes back exactly as received, or as a
        // space for null.
        return arg;
    }

    public int getQuestionNo() {
        return questionNo;
    }

    public void setQuestionNo(int questionNo) {
        this.questionNo = questionNo;
    }
}
