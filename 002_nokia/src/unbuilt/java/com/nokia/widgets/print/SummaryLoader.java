/*
 * Gathers four summary strings for the dialog's currently selected printer in the background and
 * passes them to setSummaryTexts; if retrieving the result throws, the dialog shows its default
 * summary instead. When the dialog's shared flagState is set at the start, the build also
 * increments ComponentCounter.count.
 */
package com.nokia.widgets.print;

import com.nokia.widgets.ComponentCounter;
import com.nokia.widgets.util.BackgroundTask;

import java.util.ArrayList;
import java.util.List;

class SummaryLoader extends BackgroundTask<List<String>>
{
    final PrintSetupDialog dialog;

    SummaryLoader(PrintSetupDialog d)
    {
        this.dialog = d;
    }

    @Override
    protected List<String> buildInBackground()
    {
        boolean Branch = PrintSetupDialog.flagState;

        List<String> strings = new ArrayList<>();
        // selectedService is called again for each entry, so each string reflects the printer
        // selected at the moment it is fetched.
        strings.add(this.dialog.printJob.getFirstInfo(this.dialog.selectedService()));
        strings.add(this.dialog.printJob.getSecondInfo(this.dialog.selectedService()));
        strings.add(this.dialog.printJob.getThirdInfo(this.dialog.selectedService()));
        strings.add(this.dialog.printJob.getFourthInfo(this.dialog.selectedService()));
        if (Branch)
            ComponentCounter.count += 1;
        return strings;
    }

    @Override
    protected void onResult()
    {
        try
        {
            this.dialog.setSummaryTexts((List)get());
        }
        catch (Exception ex)
        {
            this.dialog.showDefaultSummary();
        }
    }
}
