/*
 * A view saved state that carries, besides the superclass state, a keyed set of Bundles in states
 * and writes it to and reads it from a Parcel. writeToParcel writes the superclass state, the
 * entry count, a string array of keys and a typed array of bundles. The private Parcel constructor
 * reads them back in that same order and puts each key with its bundle. CREATOR routes both
 * createFromParcel forms to that constructor, passing the class loader when one is given.
 */
package app.view.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.collection.g_2;
import androidx.customview.view.AbsSavedState;

public class ExtendableSavedState extends AbsSavedState {
    /**
     * Public and final, so owners add and read entries directly rather than replacing the field.
     */
    public final g_2<String, Bundle> states;

    @Override
    @NonNull
    public String toString() {
        return "ExtendableSavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " states="
                + states
                + "}";
    }

    @Override
    public void writeToParcel(@NonNull Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // The count is written first so the reader can size both arrays; the order count, keys,
        // bundles must match the Parcel constructor.
        int size = states.size();
        out.writeInt(size);
        String[] keys = new String[size];
        Bundle[] bundles = new Bundle[size];
        for (int i = 0; i < size; i++) {
            keys[i] = states.i(i);
            bundles[i] = states.m(i);
        }
        out.writeStringArray(keys);
        out.writeTypedArray(bundles, 0);
    }

    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        this.states = new g_2<>();
    }

    private ExtendableSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        // Reads the count, keys and bundles in the same order writeToParcel wrote them; the arrays
        // must have the written length for the reads to succeed.
        int size = in.readInt();
        String[] keys = new String[size];
        in.readStringArray(keys);
        Bundle[] states = new Bundle[size];
        in.readTypedArray(states, Bundle.CREATOR);
        this.states = new g_2<>(size);
        for (int i = 0; i < size; i++) {
            this.states.put(keys[i], states[i]);
        }
    }

    public static final Creator<ExtendableSavedState> CREATOR = new ClassLoaderCreator<ExtendableSavedState>() {
        public ExtendableSavedState createFromParcel(Parcel in) {
            // The form without a loader passes null to the superclass read.
            return new ExtendableSavedState(in, null);
        }

        public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
            return new ExtendableSavedState(in, loader);
        }

        public ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }
    };
}
