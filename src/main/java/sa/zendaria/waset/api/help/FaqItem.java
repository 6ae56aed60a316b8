/*
 * Gson model for one FAQ entry that maps snake-case JSON keys onto three string fields, read and
 * written through getters and setters.
 */
package sa.zendaria.waset.api.help;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FaqItem {

    @SerializedName("faq_id")
    @Expose
    private String faqId;

    @SerializedName("faq_question")
    @Expose
    private String faqQuestion;

    @SerializedName("faq_answer")
    @Expose
    private String faqAnswer;

    /**
     * Every getter here returns an empty string in place of null, so callers can use the values
     * directly even when the JSON leaves a key out.
     */
    public String getFaqId() {
        return faqId != null ? faqId : "";
    }

    public void setFaqId(String faqId) {
        this.faqId = faqId;
    }

    public String getQuestion() {
        return faqQuestion != null ? faqQuestion : "";
    }

    public void setQuestion(String faqQuestion) {
        this.faqQuestion = faqQuestion;
    }

    public String getAnswer() {
        return faqAnswer != null ? faqAnswer : "";
    }

    public void setAnswer(String faqAnswer) {
        this.faqAnswer = faqAnswer;
    }

}
