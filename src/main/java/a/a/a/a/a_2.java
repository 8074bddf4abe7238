/*
 * Carries a modulus and public exponent, read from a two-element t by the private constructor and
 * written back by b() in the same order. getInstance returns an existing a_2 unchanged, wraps any
 * other non-null object through t.a, and maps null to null.
 */
package a.a.a.a;

import a.a.a.af;
import a.a.a.e;
import a.a.a.j;
import a.a.a.l;
import a.a.a.s;
import a.a.a.t;

import java.math.BigInteger;
import java.util.Enumeration;

public final class a_2 extends l
{
    private BigInteger modulus;
    private BigInteger publicExponent;

    private a_2(t sequence)
    {
        Enumeration enumeration = null;
        // Exactly two elements are required because the fields are taken by position, modulus
        // first.
        if (sequence.d() != 2)
            throw new IllegalArgumentException((new StringBuilder()).append("Bad sequence size: ").append(sequence.d()).toString());
        enumeration = sequence.a();
        modulus = j.a(enumeration.nextElement()).a();
        publicExponent = j.a(enumeration.nextElement()).a();
    }

    public static a_2 getInstance(Object obj)
    {
        if (obj instanceof a_2)
            return (a_2)obj;
        else if (obj != null)
            return new a_2(t.a(obj));
        else
            return null;
    }

    public final BigInteger getModulus()
    {
        return modulus;
    }
    
    public final BigInteger getPublicExponent()
    {
        return publicExponent;
    }
    
    @Override
    public final s b()
    {
        // The order here matches the constructor's reads, so a round trip keeps modulus and
        // exponent in their places.
        e vector = new e();
        vector.a(new j(modulus));
        vector.a(new j(publicExponent));
        return new af(vector);
    }
}
