/*
 * Lists the responses to a compliance violation, and doAction performs the one chosen. Report
 * records the given ID through Reports.add, and FullWipe runs a DeviceWiper.
 */
package com.evvania.kmsshared.settings;

import com.dorrarex.kts.antitheft.WrongSynchDataException;
import com.evvania.kmsshared.reports.Reports;

import unnamed.DeviceWiper;

public enum ComplianceViolationAction
{
  Report, BlockContainers, 
  BlockVpnAndCorporate, 
  BlockNetwork, 
  SelectiveWipe, 
  FullWipe, 
  BlockDevice;

  public final void doAction(int reportEventID)
  {
    switch (this)
    {
    case Report:
      Reports.add(reportEventID);
      break;
    case FullWipe:
      DeviceWiper deviceWiper = new DeviceWiper(false);
      // A WrongSynchDataException is caught and printed, so doAction returns normally and the
      // caller gets no sign that the wipe failed.
      try {
        deviceWiper.wipe();
      } catch (WrongSynchDataException e) {
        e.printStackTrace();
      }
      break;
    case SelectiveWipe:
    case BlockDevice:
      break;
    case BlockNetwork:
      break;
    case BlockContainers:
      break;
    case BlockVpnAndCorporate:
      break;
    }
  }
}
