/*
 * Keeps the app's current topic and an index of the cached settings' topics by key. On first use,
 * requireCurrent chooses a topic lazily. It takes the saved selection from the index, or builds a
 * new Topic from the saved key when topics are dynamic, or falls back to the date-based pick from
 * findLatestTopic. switchTo saves the choice to preferences, reinitialises the files directory,
 * logs the switch, and can post a TopicSwitchedEvent on the default EventBus.
 */
package app.res;

import android.content.SharedPreferences;
import android.util.Log;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import de.elmenex.messeapp.core.tools.AppUtils;
import events.TopicSwitchedEvent;

@Singleton
public class TopicManager {
    private static final String TAG = "j0";
    private Topic current;
    private SharedPreferences preferences = AppUtils.getPreferences();
    /**
     * Filled once in the constructor; if a key repeats, the later topic overwrites the earlier
     * one.
     */
    private Map<String, Topic> topicsByKey = new HashMap<String, Topic>();

    @Inject
    public TopicManager() {
        for (Topic dbTopic: AppGlobals.getCache().getSettings().getTopics()) {
            String key = dbTopic.getKey();
            this.topicsByKey.put(key, dbTopic);
        }
    }

    public Topic getCurrent() {
        return this.current;
    }

    @NotNull
    public Topic requireCurrent() {
        if (current == null) {
            String currentString = this.preferences.getString("selectedTopic", null);
            if (AppGlobals.getCache().getSettings().hasDynamicTopics()) {
                // Dynamic topics bypass the index: the saved key becomes a fresh Topic without
                // dates or time slots, and having no saved key sets current to null.
                this.switchTo(currentString != null ? new Topic(currentString) : null, false);
            } else {
                if (currentString != null && topicsByKey.containsKey(currentString)) {
                    this.switchTo(topicsByKey.get(currentString), false);
                } else {
                    Topic latest = this.findLatestTopic();
                    this.switchTo(latest, false);
                }
            }
        }

        return current;
    }

    // Walks topics from the latest start date backwards: a running topic wins,
    // otherwise the topic following the most recent finished one.
    @NotNull
    public Topic findLatestTopic() {
        Topic[] topics = AppGlobals.getCache().getSettings().getTopics();
        // Sorts the settings array in place by start date; every topic needs dates here, since
        // both the comparator and the loop dereference the start and end.
        Arrays.sort(topics, Comparator.comparing(Topic::getStartDate));
        Topic latestTopic = topics[topics.length - 1];
        for (int i = topics.length - 1; i >= 0; --i) {
            Topic topic = topics[i];
            long nowMillis = System.currentTimeMillis();
            long topicStartMillis = topic.getStartDate().getTime();
            // The end is pushed one day forward so a topic counts as running through its whole
            // last day; for example, a last day D at midnight lasts until midnight of D+1.
            long endDateMillis = topic.getEndDate().getTime() + TimeUnit.DAYS.toMillis(1);
            if (endDateMillis < nowMillis) {
                // Once a topic has ended, the later-starting topic seen just before it is
                // returned; if this is the newest topic, that is the topic itself.
                return latestTopic;
            }
            if (topicStartMillis < nowMillis) {
                // Started but not yet ended means the topic is running, and it is chosen.
                return topic;
            }
            latestTopic = topic;
        }
        // Reached only when every topic starts in the future, which returns the earliest of them.
        return latestTopic;
    }

    public Topic findTopic(String key, boolean latestByDefault) {
        Topic topic = this.topicsByKey.get(key);
        if (topic != null) {
            return topic;
        }
        return latestByDefault ? this.findLatestTopic() : null;
    }

    public Map<String, Topic> getTopicsByKey() {
        return this.topicsByKey;
    }

    public boolean hasSingleTopic() {
        return this.topicsByKey.size() == 1;
    }

    public boolean switchTo(Topic topic, boolean onTopicSwitchEvent) {
        // Topic has no equals override, so this compares identity. Re-selecting the same instance
        // returns false with no side effects, while null always passes this check.
        if (topic != null && topic.equals(this.current)) {
            return false;
        }
        this.current = topic;
        String displayName;
        if (this.current != null) {
            this.current.saveSelected();
            displayName = this.current.getKey();
        } else {
            displayName = "null";
        }
        AppUtils.initFilesDir();
        Log.i(TAG, "topic switched to " + displayName);
        // requireCurrent passes false here, so its lazy first choice posts no event.
        if (onTopicSwitchEvent) {
            EventBus.getDefault().post(new TopicSwitchedEvent());
        }
        return true;
    }
}
