package com.garmedex.mediationlayer.mediationadapters.interfaces;

/**
 * Tells whether a network's SDK is on the class path.
 */
public interface DependencyInterface {

    boolean hasDependencies();
}
