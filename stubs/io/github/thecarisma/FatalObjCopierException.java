/*
 * Stand-in for the exception of the io.github.thecarisma object copier library, which no registry
 * here serves. Written from its callers in this project.
 */
package io.github.thecarisma;

public class FatalObjCopierException extends Exception {

    public FatalObjCopierException(Throwable cause) {
        super(cause);
    }
}
