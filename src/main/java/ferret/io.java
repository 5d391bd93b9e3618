/*
 * Makes the Clojure namespace ferret.io callable as a Java class. The static initializer loads
 * that namespace. Each method then looks up a matching private var and calls the function bound
 * there, falling back to Object's own behavior when the var is unbound or holds nil.
 */
package ferret;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;

public class io
{
    
    /**
     * These vars are interned when the class initializes, before the namespace loads, so they
     * exist even if the namespace never defines them; isBound then tells the two cases apart.
     */
    private final static Var mainVar =
        Var.internPrivate("ferret.io", "-main");
    private final static Var equalsVar =
        Var.internPrivate("ferret.io", "-equals");
    private final static Var toStringVar =
        Var.internPrivate("ferret.io", "-toString");
    private final static Var hashCodeVar =
        Var.internPrivate("ferret.io", "-hashCode");
    private final static Var cloneVar =
        Var.internPrivate("ferret.io", "-clone");

    @Override
    public boolean equals(Object o)
    {
        Object ret;
        ret = equalsVar.isBound() ? equalsVar.get() : null;
        if (ret != null)
            return ((Boolean)((IFn)ret).invoke(this, o)).booleanValue();
        return super.equals(o);
    }

    @Override
    public String toString()
    {
        Object ret;
        ret = toStringVar.isBound() ? toStringVar.get() : null;
        if (ret != null)
            return (String)((IFn)ret).invoke(this);
        return super.toString();
    }

    @Override
    public int hashCode()
    {
        Object ret;
        ret = hashCodeVar.isBound() ? hashCodeVar.get() : null;
        if (ret != null)
            return ((Number)((IFn)ret).invoke(this)).intValue();
        return super.hashCode();
    }

    @Override
    public Object clone()
    {
        Object ret;
        ret = cloneVar.isBound() ? cloneVar.get() : null;
        try {
            if (ret != null)
                return ((IFn)ret).invoke(this);
            return super.clone();

        } catch (Throwable throwable) { throw rethrow(throwable); }
    }

    public static void main(String[] args)
    {
        Object var;
        var = mainVar.isBound() ? mainVar.get() : null;
        // RT.seq of an empty array is nil, so with no command-line arguments the function is
        // applied to none.
        if (var != null)
            ((IFn)var).applyTo(RT.seq(args));
        else
            throw new UnsupportedOperationException ("ferret.io/-main not defined");
    }


    private static <T extends Throwable> RuntimeException rethrow(Throwable tr) throws T
    {
        throw (T) tr;
    }

    static {try { Util.loadWithClass("/ferret/io", io.class); } catch (Throwable throwable) { throw rethrow(throwable); }}
}
