package com.briverel.views.hoops;

/**
 * Told by the 3D surface view whether it is ready to load a model.
 */
public interface ModelLoadListener {

    public abstract void onModelLoaded(boolean isLoaded);
}
