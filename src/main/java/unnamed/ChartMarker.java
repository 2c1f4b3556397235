package unnamed;

import java.util.Objects;

public final class ChartMarker extends SyntheticHelpers {
    public final int code;

    public final String detail;

    public ChartMarker(int code) {
        // Negative codes are clamped to 0, so codes -5 and 0 produce equal markers.
        this.code = Math.max(0, code);
        this.detail = "";
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ChartMarker) {
            ChartMarker other = (ChartMarker) o;
            return this.code == other.code && Objects.equals(this.detail, other.detail);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal markers hash alike.
        return Objects.hashCode(detail) + code * 31;
    }

    @Override
    public String toString() {
        Object[] instances = new Object[] {code, detail};
        // Each name is matched by position to a value in instances, giving for example
        // ChartMarker[d=3, e=].
        String[] names = "d;e".length() == 0 ? new String[0] : "d;e".split(";");
        StringBuilder builder = new StringBuilder();
        builder.append(ChartMarker.class.getSimpleName()).append("[");
        for (int i = 0; i < names.length; ++i) {
            builder.append(names[i]).append("=").append(instances[i]);
            if (i != names.length - 1) {
                builder.append(", ");
            }
        }
        return builder.append("]").toString();
    }
}
