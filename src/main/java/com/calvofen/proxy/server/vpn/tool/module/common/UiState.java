/*
 * UiState defines a closed set of screen states, each a subclass with one shared INSTANCE: idle,
 * loading, empty and failed. Callers can pick a state by choosing which INSTANCE to publish and
 * can tell states apart by their subclass.
 */
package com.calvofen.proxy.server.vpn.tool.module.common;

/**
 * The constructors are public, so new instances can be created besides INSTANCE, and identity
 * checks against INSTANCE match only the shared object.
 */
public abstract class UiState {
    public UiState() {
    }

    public static final class Idle extends UiState {
        public static final Idle INSTANCE = new Idle();

        public Idle() {
            super();
        }
    }

    public static final class Loading extends UiState {
        public static final Loading INSTANCE = new Loading();

        public Loading() {
            super();
        }
    }

    public static final class Empty extends UiState {
        public static final Empty INSTANCE = new Empty();

        public Empty() {
            super();
        }
    }

    public static final class Failed extends UiState {
        public static final Failed INSTANCE = new Failed();

        public Failed() {
            super();
        }
    }
}
