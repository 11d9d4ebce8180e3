package graphics;

/**
 * A colour with red, green, blue and alpha from 0 to 1.
 */
public final class Color {
    public float r;
    public float g;
    public float b;
    public float a;

    public Color(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    /**
     * The components are copied, so later changes to one colour leave the other alone.
     */
    public Color(Color color) {
        this(color.r, color.g, color.b, color.a);
    }

    /**
     * Limits every component to 0..1.
     */
    public final Color clamp() {
        // Out-of-range values snap to the nearer end, so 1.3 becomes 1 and -0.2 becomes 0. It
        // returns this so calls can chain.
        this.r = Math.min(1.0F, Math.max(0.0F, this.r));
        this.g = Math.min(1.0F, Math.max(0.0F, this.g));
        this.b = Math.min(1.0F, Math.max(0.0F, this.b));
        this.a = Math.min(1.0F, Math.max(0.0F, this.a));
        return this;
    }
}
