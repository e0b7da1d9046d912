// Stand-in for the Firebase Realtime Database client: an error a read can end with. The
// in-process tree never fails a read, so none is made here.
package com.google.firebase.database;

public class DatabaseError {
    private String message;

    public String getMessage() {
        return message;
    }
}
