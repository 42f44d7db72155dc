// Stand-in for Google Maps' StrokeStyle: a colour and an optional stamp.
package com.google.android.gms.maps.model;

public final class StrokeStyle {
    public final int color;
    public final TextureStyle stamp;

    StrokeStyle(int color, TextureStyle stamp) {
        this.color = color;
        this.stamp = stamp;
    }

    public static Builder colorBuilder(int color) { return new Builder(color); }

    public static final class Builder {
        private final int color;
        private TextureStyle stamp;

        Builder(int color) { this.color = color; }
        public Builder stamp(TextureStyle s) { stamp = s; return this; }
        public StrokeStyle build() { return new StrokeStyle(color, stamp); }
    }
}
