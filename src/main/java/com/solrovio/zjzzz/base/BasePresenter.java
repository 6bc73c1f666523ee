/*
 * Contract every presenter shares: start is called to begin its work.
 */
package com.solrovio.zjzzz.base;

public interface BasePresenter {
    void start();
}
