// Stand-in of the Bukkit API.
package org.bukkit;

public class FireworkEffect {
    private final Type type;
    private final Color color, fade;

    private FireworkEffect(Type type, Color color, Color fade) {
        this.type = type;
        this.color = color;
        this.fade = fade;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return type + " " + color + " fading to " + fade;
    }

    public enum Type {
        BALL, BALL_LARGE, STAR, BURST, CREEPER
    }

    public static final class Builder {
        private Type type = Type.BALL;
        private Color color, fade;

        public Builder withColor(Color color) {
            // Replaces the colour, whereas Bukkit's builder adds to a list of colours.
            this.color = color;
            return this;
        }

        public Builder withFade(Color fade) {
            this.fade = fade;
            return this;
        }

        public Builder with(Type type) {
            this.type = type;
            return this;
        }

        /**
         * Builds even with no colour set, which Bukkit refuses.
         */
        public FireworkEffect build() {
            return new FireworkEffect(type, color, fade);
        }
    }
}
