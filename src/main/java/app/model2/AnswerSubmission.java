/*
 * Holds one question's selected answers, which Gson fills from the JSON keys "questionId" and
 * "answerIds". Either field stays null when its key is absent, and isComplete() tells whether both
 * fields hold usable values.
 */
package app.model2;

import androidx.compose.runtime.internal.StabilityInferred;

import com.google.gson.annotations.SerializedName;
import java.util.List;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class AnswerSubmission {

    @SerializedName("questionId")
    @Nullable
    private String questionId;

    @SerializedName("answerIds")
    @Nullable
    private List<String> answerIds;

    @Nullable
    public final List<String> getAnswerIds() {
        return this.answerIds;
    }

    @Nullable
    public final String getQuestionId() {
        return this.questionId;
    }

    /**
     * True only with a non-null questionId and at least one answer id; a null or empty list gives
     * false.
     */
    public final boolean isComplete() {
        String questionId = this.questionId;
        if (questionId != null) {
            List<String> answerIds = this.answerIds;
            if (!(answerIds == null || answerIds.isEmpty())) {
                return true;
            }
        }
        return false;
    }
}
