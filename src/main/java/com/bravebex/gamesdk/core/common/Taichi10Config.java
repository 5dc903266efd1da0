/*
 * Immutable record of three values. The constructor sets them, and toString prints them all. It
 * takes them already parsed.
 */
package com.bravebex.gamesdk.core.common;

/**
 * Taichi 1.0 parameters, parsed from the remote "init|n|k2" string.
 */
public class Taichi10Config {
    public final double init;
    public final int n;
    public final double k2;

    public Taichi10Config(double init, int n, double k2) {
        this.init = init;
        this.n = n;
        this.k2 = k2;
    }

    @Override
    public String toString() {
        return "Taichi10Config{init=" + init + ", n=" + n + ", k2=" + k2 + "}";
    }
}
