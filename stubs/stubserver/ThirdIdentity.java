package stubserver;

/** A third-party sign-in identity (Facebook, Google) the server accepts; userId is set on first login. */
public final class ThirdIdentity {
    public final String provider;
    public final String thirdId;
    public final String thirdToken;
    public Long userId;

    public ThirdIdentity(String provider, String thirdId, String thirdToken) {
        this.provider = provider;
        this.thirdId = thirdId;
        this.thirdToken = thirdToken;
    }

    /** thirdLogin's loginType: "1" Facebook, "2" Google. */
    public static String providerOf(String loginType) {
        if (loginType == null) return null;
        switch (loginType) {
            case "1": return "facebook";
            case "2": return "google";
            default: return loginType.toLowerCase();
        }
    }
}
