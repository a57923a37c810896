/*
 * Holds one application's container policy: its package name, data policy, authorization policy
 * and delay, and network, SMS and dialing policies. The object is serializable, and its
 * constructor fills in permissive defaults. The int setters turn numeric codes into policy values
 * through each policy type's valueOf(int). equals and hashCode both use the same seven fields, so
 * equal items hash alike and can serve as keys in hash-based collections.
 */
package com.evvania.kmsshared.settings;

import com.evvania.containers.ContainerAuthorizationPolicy;
import com.evvania.containers.ContainerDataPolicy;
import com.evvania.containers.ContainerDialingPolicy;
import com.evvania.containers.ContainerNetworkPolicy;
import com.evvania.containers.ContainerSendSmsPolicy;

import java.io.Serializable;

public class ContainerSettingsItem
  implements Serializable
{
  /**
   * A fixed stream identifier, so serialized items still match this class after changes that keep
   * the fields compatible.
   */
  private static final long serialVersionUID = 7526244516587062147L;
  private String mApplicationPackage;
  private ContainerDataPolicy mContainersData;
  private ContainerAuthorizationPolicy mContainersAuthorization;
  private int mContainersAuthDelay;
  private ContainerNetworkPolicy mContainersNetwork;
  private ContainerSendSmsPolicy mContainersSms;
  private ContainerDialingPolicy mContainersDial;

  /**
   * Defaults: empty package name, a default data policy, authorization Disabled with delay 0, all
   * network traffic allowed, and SMS and dialing allowed.
   */
  public ContainerSettingsItem()
  {
    this.mApplicationPackage = "";
    this.mContainersData = new ContainerDataPolicy();
    this.mContainersAuthorization = ContainerAuthorizationPolicy.Disabled;
    this.mContainersAuthDelay = 0;
    this.mContainersNetwork = ContainerNetworkPolicy.AllowAll;
    this.mContainersSms = ContainerSendSmsPolicy.Allow;
    this.mContainersDial = ContainerDialingPolicy.Allow;
  }

  public String getApplicationPackage() {
    return this.mApplicationPackage;
  }

  public ContainerDataPolicy getContainersData() {
    return this.mContainersData;
  }

  public ContainerAuthorizationPolicy getAuthPolicy() {
    return this.mContainersAuthorization;
  }

  public int getAuthDelay() {
    return this.mContainersAuthDelay;
  }

  public ContainerNetworkPolicy getNetworkPolicy() {
    return this.mContainersNetwork;
  }

  public ContainerSendSmsPolicy getSendSmsPolicy() {
    return this.mContainersSms;
  }

  public ContainerDialingPolicy getDialingPolicy() {
    return this.mContainersDial;
  }

  public void setApplicationPackage(String applicationPackage) {
    this.mApplicationPackage = applicationPackage;
  }

  /**
   * A new policy object replaces the old one rather than the old one being changed, so a reference
   * obtained earlier from getContainersData keeps its values.
   */
  public void setContainersData(int mode, boolean reboot) {
    this.mContainersData = new ContainerDataPolicy(mode, reboot);
  }

  /**
   * The code is converted by ContainerAuthorizationPolicy.valueOf(int); what an unknown code
   * produces is decided by that method.
   */
  public void setAuthPolicy(int authPolicy) {
    this.mContainersAuthorization = ContainerAuthorizationPolicy.valueOf(authPolicy);
  }

  /**
   * Stored as given, with no range check.
   */
  public void setAuthDelay(int mContainersAuthDelay) {
    this.mContainersAuthDelay = mContainersAuthDelay;
  }

  public void setNetworkPolicy(int networkPolicy) {
    this.mContainersNetwork = ContainerNetworkPolicy.valueOf(networkPolicy);
  }

  public void setSendSmsPolicy(int sendSmsPolicy) {
    this.mContainersSms = ContainerSendSmsPolicy.valueOf(sendSmsPolicy);
  }

  public void setDialingPolicy(int policy) {
    this.mContainersDial = ContainerDialingPolicy.valueOf(policy);
  }

  /**
   * Requires the exact same class, so an instance of a subclass is never equal to a plain item.
   * The data policy and package are compared with equals and are null-safe; the other policies are
   * compared by reference.
   */
  public boolean equals(Object o) { if (this == o) return true;
    if ((o == null) || (getClass() != o.getClass())) return false;

    ContainerSettingsItem that = (ContainerSettingsItem)o;

    if (this.mApplicationPackage != null ? !this.mApplicationPackage.equals(that.mApplicationPackage) : that.mApplicationPackage != null) return false;
    if (this.mContainersAuthDelay != that.mContainersAuthDelay) return false;
    if (this.mContainersAuthorization != that.mContainersAuthorization) return false;
    if (this.mContainersData != null ? !this.mContainersData.equals(that.mContainersData) : that.mContainersData != null) return false;
    if (this.mContainersDial != that.mContainersDial) return false;
    if (this.mContainersNetwork != that.mContainersNetwork) return false;
    if (this.mContainersSms != that.mContainersSms) return false;

    return true;
  }

  /**
   * Each field's hash is folded in with the usual times-31 step, in field order. The delay is
   * followed by three more steps, so a delay of 5 contributes 5 * 29791 = 148955, with int
   * overflow wrapping.
   */
  public int hashCode()
  {
    int result;
    if (this.mApplicationPackage != null) result = this.mApplicationPackage.hashCode(); else
      result = 0;
    result = 31 * result + (this.mContainersData != null ? this.mContainersData.hashCode() : 0);
    result = 31 * result + (this.mContainersAuthorization != null ? this.mContainersAuthorization.hashCode() : 0);
    result = 31 * result + this.mContainersAuthDelay;
    result = 31 * result + (this.mContainersNetwork != null ? this.mContainersNetwork.hashCode() : 0);
    result = 31 * result + (this.mContainersSms != null ? this.mContainersSms.hashCode() : 0);
    result = 31 * result + (this.mContainersDial != null ? this.mContainersDial.hashCode() : 0);
    return result;
  }
}
