/*
 * Builds, once per process, the sorted country table behind the phone-login picker, and guesses
 * the user's country from telephony and locale data. getInstance hands out the single
 * CountryHelper. Its countryList is computed lazily from the private COUNTRIES table on first
 * read, then sorted by name and tagged with group initials. locationCountry asks candidateRegions
 * for region codes in priority order and returns the first one that findByRegion matches in
 * countryList, so reading it also builds the list if that has not happened yet. The location is
 * never cached, while the list never changes once built.
 */
package cool.timo.android.inner.utils

import android.content.Context
import android.telephony.TelephonyManager
import cool.timo.android.TimoApplication
import cool.timo.android.repository.model.Country
import java.util.Locale

/**
 * The countries of the phone-login picker with their dialling codes, and the country the device
 * is in.
 *
 * The list is built once: 232 countries and territories, sorted by English name. Each
 * entry's initial is the first letter of its name, and isFirst marks the first entry of each
 * letter, the one that shows the group header. locale is the ISO 3166 region code (e.g. "US"),
 * code the dialling code without "+" (e.g. "1"), icon the drawable name "flag_" + the lowercase
 * region code (e.g. "flag_us"), which may not exist as a resource.
 *
 * Territories dialled through +1 use their full prefix (e.g. Jamaica "1876"). Codes are not
 * unique: the United States and Canada share "1", Russia and Kazakhstan "7",
 * Reunion and Mayotte "262".
 */
class CountryHelper private constructor() {

    /**
     * All countries, sorted by name. The list is read-only and the same on every call.
     */
    val countryList: List<Country> by lazy { buildCountryList() }

    /**
     * The country of the SIM card, else of the mobile network, else of the device locale; null
     * when none of them is known or in the list. Read anew on every call.
     */
    val locationCountry: Country?
        get() {
            // Walks the candidates in order and stops at the first hit, so a SIM region found in
            // the list wins over the network and the locale; e.g. with candidates "", "gb" and
            // "US", the blank one gives null, "gb" gives United Kingdom, and "US" is never looked
            // at.
            for (region in candidateRegions()) {
                val country = findByRegion(region)
                if (country != null) {
                    return country
                }
            }
            return null
        }

    /**
     * Normalises a region code and finds its row. Telephony returns lowercase ISO codes such as
     * "gb", while the table stores them in uppercase, hence the uppercase step.
     */
    private fun findByRegion(region: String?): Country? {
        // Null, empty or whitespace-only input gives null, so the caller moves on to the next
        // candidate. Examples are the empty SIM code of a phone without a SIM, or the empty
        // country of a language-only locale.
        if (region.isNullOrBlank()) {
            return null
        }
        val upper = region.trim().uppercase(Locale.ROOT)
        // A linear scan over the sorted list: it returns the first row, in name order, whose
        // locale equals the code, or null when the code is not in the table (e.g. "AQ").
        return countryList.firstOrNull { it.locale == upper }
    }

    /**
     * Region codes in priority order: SIM, mobile network, then default locale. Entries may be
     * null or blank, and findByRegion skips those.
     */
    private fun candidateRegions(): List<String?> {
        val regions = mutableListOf<String?>()
        try {
            // as? yields null instead of throwing when the service is missing or of another type,
            // so a device without telephony simply gets no SIM or network candidates.
            val tm = TimoApplication.context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            if (tm != null) {
                // The SIM comes first because the network code describes the registered network,
                // which can differ from the card's country while roaming.
                regions.add(tm.simCountryIso)
                regions.add(tm.networkCountryIso)
            }
        } catch (e: Exception) {
            // No telephony (tablets, some ROMs): fall back to the locale.
            e.printStackTrace()
        }
        // This is added after the try block, so the locale is a candidate even when the telephony
        // lookups throw; the list therefore always ends with it and is never empty.
        regions.add(Locale.getDefault().country)
        return regions
    }

    /**
     * Turns the raw table into picker rows. It sorts first, then derives icon, initial and isFirst
     * in one pass, and relies on the sort so that rows sharing an initial are adjacent.
     */
    private fun buildCountryList(): List<Country> {
        // Because the list is sorted here, COUNTRIES may list rows in any order. The comparison
        // ignores case and works char by char, so "U.S. Virgin Islands" comes before "Uganda",
        // since '.' sorts below 'g'; both get initial "U".
        val sorted = COUNTRIES.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })
        // The list is sized to the row count, so filling it never makes it grow.
        val result = ArrayList<Country>(sorted.size)
        // This starts as null before the first row, so the first row always gets isFirst = true.
        var lastInitial: String? = null
        for (entry in sorted) {
            // Takes the first char of the name, which must not be empty: an empty name would make
            // substring throw when the list is first read. E.g. "Afghanistan" gives "A".
            val initial = entry.name.substring(0, 1).uppercase(Locale.ROOT)
            // E.g. Afghanistan (A, previous null) gets isFirst true, Albania (A, previous A) gets
            // false, and Bahamas (B, previous A) gets true.
            result.add(
                Country(
                    code = entry.code,
                    locale = entry.region,
                    icon = "flag_" + entry.region.lowercase(Locale.ROOT),
                    label = entry.name,
                    initial = initial,
                    isFirst = initial != lastInitial
                )
            )
            // Updated only after the row is added, so the comparison above always sees the initial
            // of the row just before.
            lastInitial = initial
        }
        return result
    }

    /**
     * One row of the table below: region code, dialling code, English name.
     */
    private class Entry(val region: String, val code: String, val name: String)

    /**
     * Holds the lazily created singleton; the private constructor leaves getInstance as the only
     * way to get a CountryHelper.
     */
    companion object {
        /**
         * Volatile, so a thread that reads INSTANCE outside the lock sees an object fully
         * published by the thread that set it.
         */
        @Volatile
        private var INSTANCE: CountryHelper? = null

        /**
         * JvmStatic lets Java code call CountryHelper.getInstance() directly instead of going
         * through Companion.
         */
        @JvmStatic
        fun getInstance(): CountryHelper {
            // Double-checked locking: the fast path reads the volatile field without a lock, and
            // only when it is null does a thread lock the companion object.
            return INSTANCE ?: synchronized(this) {
                // INSTANCE is checked again under the lock, because another thread may have
                // created the instance between the first read and taking the lock; this keeps it
                // to one helper and one country list.
                INSTANCE ?: CountryHelper().also { INSTANCE = it }
            }
        }

        /**
         * Source rows: an uppercase two-letter region code (matched against the uppercased
         * lookups), the dialling code without "+", and an English name, which sets sort position,
         * initial and label. The table is built when the companion object is initialised.
         */
        private val COUNTRIES: List<Entry> = listOf(
            Entry("AF", "93", "Afghanistan"),
            Entry("AL", "355", "Albania"),
            Entry("DZ", "213", "Algeria"),
            Entry("AS", "1684", "American Samoa"),
            Entry("AD", "376", "Andorra"),
            Entry("AO", "244", "Angola"),
            Entry("AI", "1264", "Anguilla"),
            Entry("AG", "1268", "Antigua and Barbuda"),
            Entry("AR", "54", "Argentina"),
            Entry("AM", "374", "Armenia"),
            Entry("AW", "297", "Aruba"),
            Entry("AU", "61", "Australia"),
            Entry("AT", "43", "Austria"),
            Entry("AZ", "994", "Azerbaijan"),
            Entry("BS", "1242", "Bahamas"),
            Entry("BH", "973", "Bahrain"),
            Entry("BD", "880", "Bangladesh"),
            Entry("BB", "1246", "Barbados"),
            Entry("BY", "375", "Belarus"),
            Entry("BE", "32", "Belgium"),
            Entry("BZ", "501", "Belize"),
            Entry("BJ", "229", "Benin"),
            Entry("BM", "1441", "Bermuda"),
            Entry("BT", "975", "Bhutan"),
            Entry("BO", "591", "Bolivia"),
            Entry("BA", "387", "Bosnia and Herzegovina"),
            Entry("BW", "267", "Botswana"),
            Entry("BR", "55", "Brazil"),
            Entry("VG", "1284", "British Virgin Islands"),
            Entry("BN", "673", "Brunei"),
            Entry("BG", "359", "Bulgaria"),
            Entry("BF", "226", "Burkina Faso"),
            Entry("BI", "257", "Burundi"),
            Entry("KH", "855", "Cambodia"),
            Entry("CM", "237", "Cameroon"),
            Entry("CA", "1", "Canada"),
            Entry("CV", "238", "Cape Verde"),
            Entry("BQ", "599", "Caribbean Netherlands"),
            Entry("KY", "1345", "Cayman Islands"),
            Entry("CF", "236", "Central African Republic"),
            Entry("TD", "235", "Chad"),
            Entry("CL", "56", "Chile"),
            Entry("CN", "86", "China"),
            Entry("CO", "57", "Colombia"),
            Entry("KM", "269", "Comoros"),
            Entry("CG", "242", "Congo"),
            Entry("CK", "682", "Cook Islands"),
            Entry("CR", "506", "Costa Rica"),
            Entry("CI", "225", "Cote d'Ivoire"),
            Entry("HR", "385", "Croatia"),
            Entry("CU", "53", "Cuba"),
            Entry("CW", "5999", "Curacao"),
            Entry("CY", "357", "Cyprus"),
            Entry("CZ", "420", "Czech Republic"),
            Entry("CD", "243", "Democratic Republic of the Congo"),
            Entry("DK", "45", "Denmark"),
            Entry("DJ", "253", "Djibouti"),
            Entry("DM", "1767", "Dominica"),
            Entry("DO", "1809", "Dominican Republic"),
            Entry("EC", "593", "Ecuador"),
            Entry("EG", "20", "Egypt"),
            Entry("SV", "503", "El Salvador"),
            Entry("GQ", "240", "Equatorial Guinea"),
            Entry("ER", "291", "Eritrea"),
            Entry("EE", "372", "Estonia"),
            Entry("SZ", "268", "Eswatini"),
            Entry("ET", "251", "Ethiopia"),
            Entry("FK", "500", "Falkland Islands"),
            Entry("FO", "298", "Faroe Islands"),
            Entry("FJ", "679", "Fiji"),
            Entry("FI", "358", "Finland"),
            Entry("FR", "33", "France"),
            Entry("GF", "594", "French Guiana"),
            Entry("PF", "689", "French Polynesia"),
            Entry("GA", "241", "Gabon"),
            Entry("GM", "220", "Gambia"),
            Entry("GE", "995", "Georgia"),
            Entry("DE", "49", "Germany"),
            Entry("GH", "233", "Ghana"),
            Entry("GI", "350", "Gibraltar"),
            Entry("GR", "30", "Greece"),
            Entry("GL", "299", "Greenland"),
            Entry("GD", "1473", "Grenada"),
            Entry("GP", "590", "Guadeloupe"),
            Entry("GU", "1671", "Guam"),
            Entry("GT", "502", "Guatemala"),
            Entry("GN", "224", "Guinea"),
            Entry("GW", "245", "Guinea-Bissau"),
            Entry("GY", "592", "Guyana"),
            Entry("HT", "509", "Haiti"),
            Entry("HN", "504", "Honduras"),
            Entry("HK", "852", "Hong Kong"),
            Entry("HU", "36", "Hungary"),
            Entry("IS", "354", "Iceland"),
            Entry("IN", "91", "India"),
            Entry("ID", "62", "Indonesia"),
            Entry("IR", "98", "Iran"),
            Entry("IQ", "964", "Iraq"),
            Entry("IE", "353", "Ireland"),
            Entry("IL", "972", "Israel"),
            Entry("IT", "39", "Italy"),
            Entry("JM", "1876", "Jamaica"),
            Entry("JP", "81", "Japan"),
            Entry("JO", "962", "Jordan"),
            Entry("KZ", "7", "Kazakhstan"),
            Entry("KE", "254", "Kenya"),
            Entry("KI", "686", "Kiribati"),
            Entry("XK", "383", "Kosovo"),
            Entry("KW", "965", "Kuwait"),
            Entry("KG", "996", "Kyrgyzstan"),
            Entry("LA", "856", "Laos"),
            Entry("LV", "371", "Latvia"),
            Entry("LB", "961", "Lebanon"),
            Entry("LS", "266", "Lesotho"),
            Entry("LR", "231", "Liberia"),
            Entry("LY", "218", "Libya"),
            Entry("LI", "423", "Liechtenstein"),
            Entry("LT", "370", "Lithuania"),
            Entry("LU", "352", "Luxembourg"),
            Entry("MO", "853", "Macau"),
            Entry("MG", "261", "Madagascar"),
            Entry("MW", "265", "Malawi"),
            Entry("MY", "60", "Malaysia"),
            Entry("MV", "960", "Maldives"),
            Entry("ML", "223", "Mali"),
            Entry("MT", "356", "Malta"),
            Entry("MH", "692", "Marshall Islands"),
            Entry("MQ", "596", "Martinique"),
            Entry("MR", "222", "Mauritania"),
            Entry("MU", "230", "Mauritius"),
            Entry("YT", "262", "Mayotte"),
            Entry("MX", "52", "Mexico"),
            Entry("FM", "691", "Micronesia"),
            Entry("MD", "373", "Moldova"),
            Entry("MC", "377", "Monaco"),
            Entry("MN", "976", "Mongolia"),
            Entry("ME", "382", "Montenegro"),
            Entry("MS", "1664", "Montserrat"),
            Entry("MA", "212", "Morocco"),
            Entry("MZ", "258", "Mozambique"),
            Entry("MM", "95", "Myanmar"),
            Entry("NA", "264", "Namibia"),
            Entry("NR", "674", "Nauru"),
            Entry("NP", "977", "Nepal"),
            Entry("NL", "31", "Netherlands"),
            Entry("NC", "687", "New Caledonia"),
            Entry("NZ", "64", "New Zealand"),
            Entry("NI", "505", "Nicaragua"),
            Entry("NE", "227", "Niger"),
            Entry("NG", "234", "Nigeria"),
            Entry("NU", "683", "Niue"),
            Entry("NF", "672", "Norfolk Island"),
            Entry("KP", "850", "North Korea"),
            Entry("MK", "389", "North Macedonia"),
            Entry("MP", "1670", "Northern Mariana Islands"),
            Entry("NO", "47", "Norway"),
            Entry("OM", "968", "Oman"),
            Entry("PK", "92", "Pakistan"),
            Entry("PW", "680", "Palau"),
            Entry("PS", "970", "Palestine"),
            Entry("PA", "507", "Panama"),
            Entry("PG", "675", "Papua New Guinea"),
            Entry("PY", "595", "Paraguay"),
            Entry("PE", "51", "Peru"),
            Entry("PH", "63", "Philippines"),
            Entry("PL", "48", "Poland"),
            Entry("PT", "351", "Portugal"),
            Entry("PR", "1787", "Puerto Rico"),
            Entry("QA", "974", "Qatar"),
            Entry("RE", "262", "Reunion"),
            Entry("RO", "40", "Romania"),
            Entry("RU", "7", "Russia"),
            Entry("RW", "250", "Rwanda"),
            Entry("SH", "290", "Saint Helena"),
            Entry("KN", "1869", "Saint Kitts and Nevis"),
            Entry("LC", "1758", "Saint Lucia"),
            Entry("PM", "508", "Saint Pierre and Miquelon"),
            Entry("VC", "1784", "Saint Vincent and the Grenadines"),
            Entry("WS", "685", "Samoa"),
            Entry("SM", "378", "San Marino"),
            Entry("ST", "239", "Sao Tome and Principe"),
            Entry("SA", "966", "Saudi Arabia"),
            Entry("SN", "221", "Senegal"),
            Entry("RS", "381", "Serbia"),
            Entry("SC", "248", "Seychelles"),
            Entry("SL", "232", "Sierra Leone"),
            Entry("SG", "65", "Singapore"),
            Entry("SX", "1721", "Sint Maarten"),
            Entry("SK", "421", "Slovakia"),
            Entry("SI", "386", "Slovenia"),
            Entry("SB", "677", "Solomon Islands"),
            Entry("SO", "252", "Somalia"),
            Entry("ZA", "27", "South Africa"),
            Entry("KR", "82", "South Korea"),
            Entry("SS", "211", "South Sudan"),
            Entry("ES", "34", "Spain"),
            Entry("LK", "94", "Sri Lanka"),
            Entry("SD", "249", "Sudan"),
            Entry("SR", "597", "Suriname"),
            Entry("SE", "46", "Sweden"),
            Entry("CH", "41", "Switzerland"),
            Entry("SY", "963", "Syria"),
            Entry("TW", "886", "Taiwan"),
            Entry("TJ", "992", "Tajikistan"),
            Entry("TZ", "255", "Tanzania"),
            Entry("TH", "66", "Thailand"),
            Entry("TL", "670", "Timor-Leste"),
            Entry("TG", "228", "Togo"),
            Entry("TK", "690", "Tokelau"),
            Entry("TO", "676", "Tonga"),
            Entry("TT", "1868", "Trinidad and Tobago"),
            Entry("TN", "216", "Tunisia"),
            Entry("TR", "90", "Turkey"),
            Entry("TM", "993", "Turkmenistan"),
            Entry("TC", "1649", "Turks and Caicos Islands"),
            Entry("TV", "688", "Tuvalu"),
            Entry("VI", "1340", "U.S. Virgin Islands"),
            Entry("UG", "256", "Uganda"),
            Entry("UA", "380", "Ukraine"),
            Entry("AE", "971", "United Arab Emirates"),
            Entry("GB", "44", "United Kingdom"),
            Entry("US", "1", "United States"),
            Entry("UY", "598", "Uruguay"),
            Entry("UZ", "998", "Uzbekistan"),
            Entry("VU", "678", "Vanuatu"),
            Entry("VA", "379", "Vatican City"),
            Entry("VE", "58", "Venezuela"),
            Entry("VN", "84", "Vietnam"),
            Entry("WF", "681", "Wallis and Futuna"),
            Entry("YE", "967", "Yemen"),
            Entry("ZM", "260", "Zambia"),
            Entry("ZW", "263", "Zimbabwe"),
        )
    }
}
