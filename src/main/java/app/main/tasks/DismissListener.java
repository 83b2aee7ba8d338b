/*
 * A shared, stateless click listener that closes whichever dialog was clicked. The constructor is
 * private, so it is reached only through the instance field.
 */
package app.main.tasks;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener
{

    public static final DismissListener instance = new DismissListener();

    private DismissListener()
    {
    }

    @Override
    public final void onClick(DialogInterface dialog, int i)
    {

        /** Fecha o dialogo **/

        dialog.dismiss();
    }

}
