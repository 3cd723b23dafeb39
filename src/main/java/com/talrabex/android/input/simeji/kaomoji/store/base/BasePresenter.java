/*
 * Lifecycle contract for presenters: create, resume and destroy hooks.
 */
package com.talrabex.android.input.simeji.kaomoji.store.base;

public interface BasePresenter {

    void create();

    void destroy();

    void resume();
}
