// Stand-in for LeanCloud's SaveCallback: done gets null on success.
package com.avos.avoscloud;

public abstract class SaveCallback {
    public abstract void done(AVException e);
}
