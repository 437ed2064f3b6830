// Stand-in for DataFixerUpper's Products: only what is called.
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.*;
import com.mojang.datafixers.util.*;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.BiFunction;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public final class Products {
    /**
     * Each apply ignores its Applicative and passes the apps to RecordCodecBuilder.combine, while
     * DataFixerUpper's products apply the function through that instance.
     */
    abstract static class P {
        private final App<?, ?>[] apps;

        P(App<?, ?>... apps) { this.apps = apps; }

        <F extends K1, R> App<F, R> ap(Function<Object[], R> f) { return (App<F, R>) (App<?, ?>) RecordCodecBuilder.combine(apps, f); }
    }

    public static final class P1<F extends K1, T1> extends P {
        public P1(App<F, T1> t1) { super(t1); }

        public <R> App<F, R> apply(Applicative<F, ?> instance, Function<T1, R> f) { return ap(a -> f.apply((T1) a[0])); }
    }

    public static final class P2<F extends K1, T1, T2> extends P {
        public P2(App<F, T1> t1, App<F, T2> t2) { super(t1, t2); }

        public <R> App<F, R> apply(Applicative<F, ?> instance, BiFunction<T1, T2, R> f) { return ap(a -> f.apply((T1) a[0], (T2) a[1])); }
    }

    public static final class P3<F extends K1, T1, T2, T3> extends P {
        public P3(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3) { super(t1, t2, t3); }

        public <R> App<F, R> apply(Applicative<F, ?> instance, Function3<T1, T2, T3, R> f) { return ap(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2])); }
    }

    public static final class P4<F extends K1, T1, T2, T3, T4> extends P {
        public P4(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4) { super(t1, t2, t3, t4); }

        public <R> App<F, R> apply(Applicative<F, ?> instance, Function4<T1, T2, T3, T4, R> f) { return ap(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3])); }
    }

    public static final class P5<F extends K1, T1, T2, T3, T4, T5> extends P {
        public P5(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4, App<F, T5> t5) { super(t1, t2, t3, t4, t5); }

        public <R> App<F, R> apply(Applicative<F, ?> instance, Function5<T1, T2, T3, T4, T5, R> f) { return ap(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4])); }
    }

    public static final class P6<F extends K1, T1, T2, T3, T4, T5, T6> extends P {
        public P6(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4, App<F, T5> t5, App<F, T6> t6) { super(t1, t2, t3, t4, t5, t6); }

        public <R> App<F, R> apply(Applicative<F, ?> instance, Function6<T1, T2, T3, T4, T5, T6, R> f) { return ap(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5])); }
    }

    public static final class P7<F extends K1, T1, T2, T3, T4, T5, T6, T7> extends P {
        public P7(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4, App<F, T5> t5, App<F, T6> t6, App<F, T7> t7) { super(t1, t2, t3, t4, t5, t6, t7); }

        public <R> App<F, R> apply(Applicative<F, ?> instance, Function7<T1, T2, T3, T4, T5, T6, T7, R> f) { return ap(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6])); }
    }

    public static final class P8<F extends K1, T1, T2, T3, T4, T5, T6, T7, T8> extends P {
        public P8(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4, App<F, T5> t5, App<F, T6> t6, App<F, T7> t7, App<F, T8> t8) { super(t1, t2, t3, t4, t5, t6, t7, t8); }

        public <R> App<F, R> apply(Applicative<F, ?> instance, Function8<T1, T2, T3, T4, T5, T6, T7, T8, R> f) { return ap(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7])); }
    }

    public static final class P9<F extends K1, T1, T2, T3, T4, T5, T6, T7, T8, T9> extends P {
        public P9(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4, App<F, T5> t5, App<F, T6> t6, App<F, T7> t7, App<F, T8> t8, App<F, T9> t9) { super(t1, t2, t3, t4, t5, t6, t7, t8, t9); }

        public <R> App<F, R> apply(Applicative<F, ?> instance, Function9<T1, T2, T3, T4, T5, T6, T7, T8, T9, R> f) { return ap(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8])); }
    }

    public static final class P10<F extends K1, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10> extends P {
        public P10(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4, App<F, T5> t5, App<F, T6> t6, App<F, T7> t7, App<F, T8> t8, App<F, T9> t9, App<F, T10> t10) { super(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10); }

        public <R> App<F, R> apply(Applicative<F, ?> instance, Function10<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, R> f) { return ap(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8], (T10) a[9])); }
    }
}
