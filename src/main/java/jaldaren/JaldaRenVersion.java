/*
 * Version value made of major, minor, micro and an optional beta number, parsed from and printed
 * as strings like 3.1.4.beta2. Versions are ordered by a single integer packed from the four
 * fields, while equals and hashCode compare the fields directly; compareTo delegates to
 * compareVersions.
 */
package jaldaren;

public class JaldaRenVersion implements Comparable {
    
    /**
     * Version 2.0.0 with beta 0, available as a default.
     */
    public final static JaldaRenVersion FALLBACK = new JaldaRenVersion(2, 0, 0);

    /**
     * Arguments are narrowed to short, so out-of-range values wrap, e.g. 70000 becomes 4464; beta
     * is always 0.
     */
    public JaldaRenVersion(int i, int j, int k)
    {
        major = (short)i;
        minor = (short)j;
        micro = (short)k;
        beta = 0;
    }    
    
    /**
     * Anything from the first '-' on is dropped, so "3.1.4.beta2-rc1" parses as 3.1.4 with beta 2.
     * Minor, micro and beta need one or two digits, but major only needs digits, so a major above
     * 32767 fails in Short.parseShort with NumberFormatException.
     */
    public JaldaRenVersion(String s)
    {
        String s1 = s.split("-")[0];
        if(!s1.matches("\\d+[.]\\d{1,2}[.]\\d{1,2}(\\.beta\\d{1,2})?"))
            throw new IllegalArgumentException("Connect IQ version string must be in the format major.minor.micro.betaN where each field is an integer except for the betaN field, which is a string, and optional. The minor and micro fields must less than 100 and the N value in the betaN field must be less than 100");
        String as[] = s1.split("\\.");
        major = Short.parseShort(as[0]);
        minor = Short.parseShort(as[1]);
        micro = Short.parseShort(as[2]);
        if(as.length > 3)
        {
            String s2 = as[3];
            // substring(4) strips the "beta" prefix, e.g. "beta2" gives 2; ".beta0" yields 0 and
            // is then identical to having no beta.
            beta = Short.parseShort(s2.substring(4, s2.length()));
            return;
        } 
        else
        {
            beta = 0;
            return;
        }
    }

    /**
     * The sign of the difference of packed values gives the order; since beta adds to the value,
     * 3.1.4.beta2 (3010402) sorts after 3.1.4 (3010400).
     */
    public int compareVersions(JaldaRenVersion jaldaRenVersion)
    {
        if(jaldaRenVersion == null)
            throw new NullPointerException();
        if(equals(jaldaRenVersion))
            return 0;
        else
            return getNumericValue() - jaldaRenVersion.getNumericValue();
    }

    /**
     * Any object that is not a JaldaRenVersion causes a ClassCastException.
     */
    public int compareTo(Object obj)
    {
        return compareVersions((JaldaRenVersion)obj);
    }

    public final int getNumericValue()
    {
        int i = 0;
        // 0xf4240 is 1000000. For example, 3.1.4.beta2 gives 3000000 + 10000 + 400 + 2 = 3010402.
        i += major * 0xf4240;
        i += minor * 10000;
        i += micro * 100;
        if(beta != 0)
            i += beta;
        return i;
    }

    public boolean equals(Object obj)
    {
        if(!(obj instanceof JaldaRenVersion))
            return false;
        JaldaRenVersion jaldaRenVersion = (JaldaRenVersion)obj;
        return major == jaldaRenVersion.major && minor == jaldaRenVersion.minor && micro == jaldaRenVersion.micro && beta == jaldaRenVersion.beta;
    }

    /**
     * Starts at 3 and folds in each field with multiplier 53, using the same four fields as
     * equals.
     */
    public int hashCode()
    {
        int i = 3;
        i = i * 53 + major;
        i = i * 53 + minor;
        i = i * 53 + micro;
        i = i * 53 + beta;
        return i;
    }

    /**
     * Beta 0 is omitted, so 2.0.0 prints "2.0.0" and values the parser accepts round-trip through
     * the string constructor.
     */
    public String toString()
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(major);
        stringBuilder.append('.');
        stringBuilder.append(minor);
        stringBuilder.append('.');
        stringBuilder.append(micro);
        if(beta != 0)
        {
            stringBuilder.append(".beta");
            stringBuilder.append(beta);
        }
        return stringBuilder.toString();
    }

    public final short major;
    public final short micro;
    public final short minor;
    public final short beta;
}
