package schedules.activities;

/**
 * An activity to schedule: a description and a duration. Activities compare by identity.
 */
public class Activity {

    /**
     * Neither equals nor hashCode is overridden, so two activities with the same description and
     * duration are distinct keys in sets and maps.
     */
    private final String description;
    private final int duration;

    /**
     * Builds an activity.
     * @param description the activity's description
     * @param duration the activity's duration
     */
    public Activity(String description, int duration) {
        this.description = description;
        this.duration = duration;
    }

    public String getDescription() {
        return description;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return description;
    }
}
