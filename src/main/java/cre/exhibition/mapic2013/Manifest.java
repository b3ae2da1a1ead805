package cre.exhibition.mapic2013;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Permission name used for cloud messaging, built from the package name.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="cre.exhibition.mapic2013.permission.C2D_MESSAGE";
    }
}
