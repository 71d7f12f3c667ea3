/*
 * Abstract base for stream stages whose elements are ints. It reports the INT_VALUE shape and
 * supplies the int-specific node, spliterator and sink hooks that h1 calls. Each intermediate
 * operation returns a new stage built with this object as both link arguments, INT_VALUE and that
 * operation's u6 flag bits. Every terminal operation ends in w0, and its result is then cast or
 * unboxed back to an int form.
 */
package j$.util.stream;

import j$.util.E;
import j$.util.OptionalDouble;
import j$.util.OptionalInt;
import j$.util.Spliterator;
import j$.util.function.BiConsumer;
import j$.util.function.F;
import j$.util.function.IntFunction;
import j$.util.function.Q;
import j$.util.function.ToIntFunction;
import j$.util.function.z;
import java.util.Objects;

abstract class z2 extends h1 implements A2 {
    @Override
    public A2 parallel() {
        super.parallel();
        return this;
    }

    @Override
    public A2 sequential() {
        super.sequential();
        return this;
    }

    z2(Spliterator source, int sourceFlags, boolean parallel) {
        super(source, sourceFlags, parallel);
    }

    z2(h1 upstream, int opFlags) {
        super(upstream, opFlags);
    }

    // Adapts a sink to an int consumer
    private static j$.util.function.B P0(G5 sink) {
        // A sink that already implements B is returned as is. Otherwise, when h7.a is false, the
        // sink is null-checked and wrapped in a new a1, so z0 can feed it plain ints.
        if (sink instanceof j$.util.function.B) {
            return (j$.util.function.B) sink;
        }
        if (h7.a) {
            h7.b(h1.class, "using IntStream.adapt(Sink<Integer> s)");
            throw null;
        } else {
            Objects.requireNonNull(sink);
            return new a1(sink);
        }
    }

    // Adapts a spliterator to an int spliterator
    static j$.util.O O0(Spliterator spliterator) {
        // Only a spliterator that already is a j$.util.O comes back. Every other input ends in an
        // exception, so z0, iterator() and spliterator() all need a source of that type.
        if (spliterator instanceof j$.util.O) {
            return (j$.util.O) spliterator;
        }
        if (h7.a) {
            h7.b(h1.class, "using IntStream.adapt(Spliterator<Integer> s)");
            throw null;
        }
        throw new UnsupportedOperationException("IntStream.adapt(Spliterator<Integer> s)");
    }

    @Override
    final v6 A0() {
        return v6.INT_VALUE;
    }

    @Override
    final t3 y0(q4 helper, Spliterator spliterator, boolean flattenTree, IntFunction generator) {
        return p4.h(helper, spliterator, flattenTree);
    }

    @Override
    final Spliterator M0(q4 ph, j$.util.function.U supplier, boolean isParallel) {
        return new L6(ph, supplier, isParallel);
    }

    @Override
    final j$.util.O F0(j$.util.function.U supplier) {
        return new F6(supplier);
    }

    @Override
    final void z0(Spliterator spliterator, G5 sink) {
        j$.util.function.B adaptSink;
        j$.util.O adaptSpliterator = O0(spliterator);
        adaptSink = P0(sink);
        // Pulls one element per f call and checks sink.u() before each pull. A sink that reports
        // true stops traversal early, and the loop also ends as soon as f returns false.
        do {
        } while (!sink.u() && adaptSpliterator.f(adaptSink));
    }

    @Override
    final k3 s0(long exactSizeIfKnown, IntFunction generator) {
        return p4.s(exactSizeIfKnown);
    }

    @Override
    public final E iterator() {
        return j$.util.h0.g(spliterator());
    }

    @Override
    public final j$.util.O spliterator() {
        return O0(super.spliterator());
    }

    @Override
    public final W2 asLongStream() {
        return new g2(this, this, v6.INT_VALUE, u6.u | u6.s);
    }

    @Override
    public final M1 asDoubleStream() {
        return new i2(this, this, v6.INT_VALUE, u6.u | u6.s);
    }

    @Override
    public final Stream boxed() {
        // Boxing is a plain G map with Integer::valueOf, so the result is an object Stream of
        // Integer values.
        return G(Integer::valueOf);
    }

    @Override
    public final A2 z(F mapper) {
        Objects.requireNonNull(mapper);
        return new k2(this, this, v6.INT_VALUE, u6.u | u6.s, mapper);
    }

    @Override
    public final Stream G(IntFunction mapper) {
        Objects.requireNonNull(mapper);
        return new m2(this, this, v6.INT_VALUE, u6.u | u6.s, mapper);
    }

    @Override
    public final W2 k(j$.util.function.E mapper) {
        Objects.requireNonNull(mapper);
        return new o2(this, this, v6.INT_VALUE, u6.u | u6.s, mapper);
    }

    @Override
    public final M1 V(j$.util.function.D mapper) {
        Objects.requireNonNull(mapper);
        return new q2(this, this, v6.INT_VALUE, u6.u | u6.s, mapper);
    }

    @Override
    public final A2 N(IntFunction mapper) {
        return new s2(this, this, v6.INT_VALUE, u6.u | u6.s | u6.y, mapper);
    }

    @Override
    public A2 unordered() {
        // When B0() is false this stage is returned unchanged. Otherwise a t2 stage carrying only
        // u6.w is appended.
        return !B0() ?
                this
                : new t2(this, this, v6.INT_VALUE, u6.w);
    }

    @Override
    public final A2 a0(j$.util.function.C predicate) {
        Objects.requireNonNull(predicate);
        return new v2(this, this, v6.INT_VALUE, u6.y, predicate);
    }

    @Override
    public final A2 d0(j$.util.function.B action) {
        Objects.requireNonNull(action);
        return new f2(this, this, v6.INT_VALUE, 0, action);
    }

    @Override
    public final A2 limit(long maxSize) {
        // A negative size is rejected with the value as the message; for example, limit(-3) throws
        // IllegalArgumentException("-3"). A size of 0 is accepted.
        if (maxSize >= 0) {
            return Q5.k(this, 0L, maxSize);
        }
        throw new IllegalArgumentException(Long.toString(maxSize));
    }

    @Override
    public final A2 skip(long n) {
        if (n < 0) {
            throw new IllegalArgumentException(Long.toString(n));
        }
        // skip(0) returns this stage itself and adds no new one. A positive n goes to Q5.k with
        // -1L in the slot where limit passes maxSize.
        if (n == 0) {
            return this;
        } else {
            return Q5.k(this, n, -1L);
        }
    }

    @Override
    public final A2 sorted() {
        return h6.b(this);
    }

    @Override
    public final A2 distinct() {
        // Values are boxed, deduplicated by the boxed stream's distinct, then unboxed back through
        // o with intValue.
        Stream distinct = ((u5) boxed()).distinct();
        ToIntFunction unbox = obj -> ((Integer) obj).intValue();
        return ((u5) distinct).o(unbox);
    }

    @Override
    public void S(j$.util.function.B action) {
        w0(c2.b(action, false));
    }

    @Override
    public void F(j$.util.function.B action) {
        w0(c2.b(action, true));
    }

    @Override
    public final int sum() {
        // Reduces with identity 0 and int addition, which wraps on overflow, so Integer.MAX_VALUE
        // plus 1 gives Integer.MIN_VALUE.
        return L(0, (x, y) -> x + y);
    }

    @Override
    public final OptionalInt min() {
        return c0(Math::min);
    }

    @Override
    public final OptionalInt max() {
        return c0(Math::max);
    }

    @Override
    public final long count() {
        return ((V2) k(I.a)).sum();
    }

    @Override
    public final OptionalDouble average() {
        // Slot 0 of the long[2] container counts elements and slot 1 holds their running total, so
        // large int totals do not wrap. Example: elements 1, 2 and 4 give {3, 7}, so the result is
        // 7.0 / 3 ≈ 2.333. With no elements slot 0 stays 0 and the result is empty.
        long[] avg = (long[]) l0(() -> new long[2], (obj, value) -> {
            long[] ll = (long[]) obj;
            ll[0] += 1;
            ll[1] += value;
        }, M.a);
        return avg[0] > 0 ? OptionalDouble.of((double) avg[1] / avg[0]) : OptionalDouble.empty();
    }

    @Override
    public final j$.util.t summaryStatistics() {
        return (j$.util.t) l0(j$.util.t::new, (obj, value) -> ((j$.util.t) obj).accept(value), L0.a);
    }

    @Override
    public final int L(int identity, z op) {
        // w0 returns an Object, so the reduced value is unboxed from Integer here.
        return ((Integer) w0(V4.d(identity, op))).intValue();
    }

    @Override
    public final OptionalInt c0(z op) {
        return (OptionalInt) w0(V4.e(op));
    }

    @Override
    public final Object l0(j$.util.function.U supplier, Q accumulator, BiConsumer combiner) {
        j$.util.function.o operator = new L(combiner);
        return w0(V4.f(supplier, accumulator, operator));
    }

    @Override
    public final boolean b(j$.util.function.C predicate) {
        // b, M and T share f3.f and differ only in the c3 mode: ANY, ALL or NONE.
        return (Boolean) w0(f3.f(predicate, c3.ANY));
    }

    @Override
    public final boolean M(j$.util.function.C predicate) {
        return (Boolean) w0(f3.f(predicate, c3.ALL));
    }

    @Override
    public final boolean T(j$.util.function.C predicate) {
        return (Boolean) w0(f3.f(predicate, c3.NONE));
    }

    @Override
    public final OptionalInt findFirst() {
        return (OptionalInt) w0(U1.b(true));
    }

    @Override
    public final OptionalInt findAny() {
        return (OptionalInt) w0(U1.b(false));
    }

    @Override
    public final int[] toArray() {
        return (int[]) p4.p((o3) x0(size -> new Integer[size])).i();
    }
}
