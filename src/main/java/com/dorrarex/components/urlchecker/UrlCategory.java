package com.dorrarex.components.urlchecker;

/**
 * Each constant carries a numeric code that is not its ordinal: -2 and -1, then 0 to 14, then 62
 * and 63.
 */
public enum UrlCategory {
    /**
     * Category is unknown.
     */
    UNKNOWN(-2),
    /**
     * Site belongs to no category.
     */
    NONE(-1),
    /**
     * Porn category. Contains sites with adult content or pornography.
     */
    PORN(0),
    /**
     * Illegal software category. Contains sites where illegal software is downloaded.
     */
    ILLEGAL_SOFT(1),
    /**
     * Drugs category. Contains sites about drugs or their production.
     */
    DRUGS(2),
    /**
     * Violence category. Contains sites about violence.
     */
    VIOLENCE(3),
    /**
     * Swear category. Contains sites with abusive content.
     */
    SWEARING(4),
    /**
     * Weapon category. Contains sites about weapons.
     */
    WEAPONS(5),
    /**
     * Gamble category. Contains sites about card games, casinos etc.
     */
    GAMBLING(6),
    /**
     * Chat category. Contains sites about chats.
     */
    CHAT(7),
    /**
     * WebMail category. Contains sites about webmail.
     */
    WEB_MAIL(8),
    /**
     * Shops category. Contains sites about shopping.
     */
    SHOPS(9),
    /**
     * Social Networks category. Contains social networks.
     */
    SOCIAL_NET(10),
    /**
     * JobSites category. Contains sites about jobs.
     */
    JOB_SITE(11),
    /**
     * Anon Proxy category. Contains sites about anonymizers, services that allow hiding the user's identity when surfing.
     */
    ANON_PROXY(12),
    /**
     * CC Payments category. Contains sites that require the user to provide bank card data.
     */
    CC_PAYMENTS(13),
    /**
     * Casual Games category. Contains sites about various games.
     */
    CASUAL_GAMES(14),
    /**
     * Phishing category. Contains phishing sites.
     */
    PHISHING(62),
    /**
     * Malware category. Contains sites infected with a virus or other hostile software.
     */
    MALWARE(63);

    /**
     * Use getValue, not ordinal(), wherever the numeric code is needed. The two differ for every
     * constant.
     */
    private final int mCategory;

    private UrlCategory(int i) {
        mCategory = i;
    }

    public final int getValue() {
        return mCategory;
    }

    /**
     * Returns the constant's own name, so the text matches name() for every constant listed here.
     */
    @Override
    public final String toString() {
        switch (this) {
            case UNKNOWN: {
                return "UNKNOWN";
            }
            case NONE: {
                return "NONE";
            }
            case PORN: {
                return "PORN";
            }
            case ILLEGAL_SOFT: {
                return "ILLEGAL_SOFT";
            }
            case DRUGS: {
                return "DRUGS";
            }
            case VIOLENCE: {
                return "VIOLENCE";
            }
            case SWEARING: {
                return "SWEARING";
            }
            case WEAPONS: {
                return "WEAPONS";
            }
            case GAMBLING: {
                return "GAMBLING";
            }
            case CHAT: {
                return "CHAT";
            }
            case WEB_MAIL: {
                return "WEB_MAIL";
            }
            case SHOPS: {
                return "SHOPS";
            }
            case SOCIAL_NET: {
                return "SOCIAL_NET";
            }
            case JOB_SITE: {
                return "JOB_SITE";
            }
            case ANON_PROXY: {
                return "ANON_PROXY";
            }
            case CC_PAYMENTS: {
                return "CC_PAYMENTS";
            }
            case CASUAL_GAMES: {
                return "CASUAL_GAMES";
            }
            case PHISHING: {
                return "PHISHING";
            }
            case MALWARE: {
                return "MALWARE";
            }
            // Only reached if a constant is added without a case here. Add a case with each new
            // constant.
            default: {
                return "INVALID CATEGORY VALUE";
            }
        }
    }
}
