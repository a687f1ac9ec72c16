package payload;

public interface PayloadSource {

    public static abstract class PayloadSourceUtil {
        public static boolean hasAnyBytes(PayloadSource source) {
            // The non-short-circuit | calls all three getters even when an earlier one returns
            // non-null.
            return (source.getSecondBytes() != null) | (source.getThirdBytes() != null) | (source.getFirstBytes() != null);
        }
    }

    byte[] getFirstBytes();

    byte[] getSecondBytes();

    byte[] getThirdBytes();

    boolean hasFlag();
}
