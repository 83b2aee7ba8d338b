package c.a.b.c;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import android.support.v4.os.IResultReceiver;

import androidx.annotation.RestrictTo;

/**
 * Parcelable result callback. a_4 selects local delivery through a(); the parcel constructor
 * always clears it, so a copy read from a parcel forwards results through the binder in c_4.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
@SuppressLint("BanParcelableUsage")
public class b implements Parcelable
{

    public final boolean a_4;

    public final Handler b;

    /**
     * Binder stub handed out by writeToParcel. Remote calls to send arrive here and are delivered to
     * a(), on handler b when one is set.
     */
    public class b_2 extends IResultReceiver.Stub
    {

        @Override
        public void send(int resultCode, Bundle resultData)
        {

            if (b != null)
            {
                b.post(new c_2(resultCode, resultData));
            }

            else
            {
                a(resultCode, resultData);
            }
        }

    }

    public b(Parcel in)
    {

        // A copy read from a parcel never delivers locally, so b() sends its results over the
        // binder instead.
        this.a_4 = false;

        b = null;

        this.c_4 = IResultReceiver.Stub.asInterface(in.readStrongBinder());

    }

    @Override
    public int describeContents()
    {

        return 0;
    }

    public IResultReceiver c_4;

    public class c_2 implements Runnable
    {

        public final int a;

        public final Bundle b;

        public c_2(int resultCode, Bundle resultData)
        {

            this.a = resultCode;

            this.b = resultData;

        }

        public void run()
        {

            a(a, b);

        }

    }

    /**
     * Empty hook meant for subclasses; without an override, delivered results are dropped.
     */
    public void a(int resultCode, Bundle resultData)
    {

    }

    public void b(int resultCode, Bundle resultData)
    {

        if (a_4)
        {
            if (b != null)
            {
                b.post(new c_2(resultCode, resultData));
            }
            else
            {
                a(resultCode, resultData);
            }
            // A result delivered locally is never also sent to the binder.
            return;
        }

        if (c_4 != null)
        {
            // A RemoteException, such as one raised when the other process has died, is ignored
            // and the result is lost.
            try
            {
                c_4.send(resultCode, resultData);
            }
            catch (RemoteException e)
            {
            }
        }

    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // The lock ensures concurrent parcelling creates only one stub, so every copy shares the
        // same binder.
        synchronized (this)
        {
            if (c_4 == null)
            {
                c_4 = new b_2();
            }

            out.writeStrongBinder(c_4.asBinder());
        }
    }

    public static final Parcelable.Creator<b> CREATOR = new Parcelable.Creator<b>()
    {

        @Override
        public b createFromParcel(Parcel in)
        {
            return new b(in);
        }

        @Override
        public b[] newArray(int size)
        {

            return new b[size];
        }

    };

}
