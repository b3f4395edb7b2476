/*
 * Holds one field visit as a mutable bag of strings, ints, doubles and flags: branch, account,
 * user, schedule, login and logout stamps, coordinates, engagement audience, classification codes
 * and address. Android passes it between components through Parcelable. The no-argument
 * constructor stamps the current login date and time and builds the id from them. The Parcel
 * constructor reads back, by position, what writeToParcel writes. mEngagementId, mDescription,
 * mPotential, isLogoutBarcode, isNfc, isNfcLogout, loginType and mLoginNotificationType are never
 * written, so a copy rebuilt from a Parcel holds their declared initial values instead.
 */
package com.renbedor.android.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.renbedor.android.util.IdFormulationUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Visit implements Parcelable{

  /**
   * Plain strings with no format check in any setter; only the no-argument constructor fills
   * mLoginDate as yyyy-MM-dd and mLoginTime as HH:mm:ss, and it also fills mId.
   */
  private String mId,
                 mBranchCode,
                 mAccountCode,
                 mAccountCode2,
                 mAccountName,
                 mBranchName,
                 mUserName,
                 mScheduleReferenceId,
                 mScheduleDate,
                 mScheduleTime,
                 mLoginDate,
                 mLogoutDate,
                 mLoginTime,
                 mLogoutTime,
                 mAudienceFirstName,
                 mAudienceLastName,
                 mAudienceContactNumber,
                 mEngagementId,
                 mEngagementTime,
                 mDateMapped,
                 mAccountClassificationCode,
                 mAccountClassificationGroupCode,
                 mBranchClassificationCode,
                 mAccountCode3,
                 mAccountGroupCode,
                 mLocationGroupCode,
                 mAccountClassificationName;
  private String mDescription;

  /**
   * The trailing "= 0" binds only to mPotential; the other ints start at 0 through Java's field
   * defaults anyway.
   */
  private int mBranchId,
              mAccountId,
              mUserId,
              mAccountClassificationId,
              mStatus,
              mWalkIn,
              mPotential = 0;

  /**
   * Parcelled as an int right after the isMapped byte, so the two travel together.
   */
  private int mMappedChecker;

  /**
   * Doubles default to 0.0, so an unset position reads as latitude 0, longitude 0 rather than as
   * missing.
   */
  private double mLongitude,
                 mLatitude,
                 mBranchLatitude,
                 mBranchLongitude;

  /**
   * The trailing "= false" binds only to isLogoutBarcode; every boolean starts false by default
   * regardless.
   */
  private boolean mScheduled,
                  mVisited,
                  mEngagement,
                  mTemporaryPass,
                  isMapped,
                  isBarcode,
                  mIsPotential,
                  isLogoutBarcode = false;

  /**
   * Neither flag is written to the Parcel, so both read false in an unparcelled copy.
   */
  private boolean isNfc, isNfcLogout = false;

  private String reasons;
  /**
   * Field initializers run before either constructor body, so every instance, including one
   * rebuilt from a Parcel, starts with "normal"; a value set later is not parcelled and is lost in
   * transit.
   */
  private String loginType = "normal";

  private String mStreet;
  private String mBarangay;
  private String mCity;

  /**
   * getLoginNotificationMessage turns this into text, and any value other than 1, 2 or 3,
   * including the initial 0, yields an empty message.
   */
  private int mLoginNotificationType = 0; // 1 Must Bill, 2 Must Sell, 3 both

  /**
   * Creates a fresh visit stamped at the moment of construction, in the device's default time
   * zone, which SimpleDateFormat uses when none is set.
   */
  public Visit(){
    // Locale.US keeps the digits ASCII and the layout fixed, which the split and replace calls
    // below depend on.
    String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis()));
    // The pattern holds exactly one space, so dt always has two parts: date, then time.
    String[] dt = date.split(" ");
    mLoginDate = dt[0];
    mLoginTime = dt[1];
    // Strips separators and appends the generated suffix, e.g. time 09:05:30 becomes 090530,
    // giving "visit" + eight date digits + "090530" + generate_id(); two visits built in the same
    // second differ only by that suffix.
    mId = "visit" + dt[0].replace("-", "") + dt[1].replace(":", "") + IdFormulationUtils.generate_id();
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them; Parcel data carries no names, so
   * a swapped or missing read shifts every later value into the wrong field. Booleans come back
   * true only for byte 1.
   */
  protected Visit(Parcel in){
    mId = in.readString();
    mBranchId = in.readInt();
    mBranchCode = in.readString();
    mBranchName = in.readString();
    mAccountId = in.readInt();
    mAccountCode = in.readString();
    mAccountCode2 = in.readString();
    mAccountName = in.readString();
    mAccountClassificationId = in.readInt();
    mAccountClassificationName = in.readString();
    mUserId = in.readInt();
    mUserName = in.readString();
    // Matches the (byte) 1/0 encoding used for every boolean in writeToParcel.
    mScheduled = in.readByte() == 1;
    mScheduleReferenceId = in.readString();
    mScheduleDate = in.readString();
    mScheduleTime = in.readString();
    mLongitude = in.readDouble();
    mLatitude = in.readDouble();
    mLoginDate = in.readString();
    mLoginTime = in.readString();
    mLogoutDate = in.readString();
    mLogoutTime = in.readString();
    mVisited = in.readByte() == 1;
    mEngagement = in.readByte() == 1;
    mAudienceFirstName = in.readString();
    mAudienceLastName = in.readString();
    mAudienceContactNumber = in.readString();
    mEngagementTime = in.readString();
    mStatus = in.readInt();
    mTemporaryPass = in.readByte() == 1;
    isMapped = in.readByte() == 1;
    mMappedChecker = in.readInt();
    mDateMapped = in.readString();
    mAccountClassificationCode = in.readString();
    mAccountClassificationGroupCode = in.readString();
    isBarcode = in.readByte() == 1;
    reasons = in.readString();
    mBranchLatitude = in.readDouble();
    mBranchLongitude = in.readDouble();
    mBranchClassificationCode = in.readString();
    mIsPotential = in.readByte() == 1;
    mAccountGroupCode = in.readString();
    mLocationGroupCode = in.readString();
    mStreet = in.readString();
    mBarangay = in.readString();
    mCity = in.readString();
    mAccountCode3 = in.readString();
    // mWalkIn is the last value on both sides; a new field is safest appended after it in both
    // methods at once.
    mWalkIn = in.readInt();
  }

  /**
   * Must stay in lockstep with the Parcel constructor: each write here needs a read of the same
   * type at the same position there, or unparcelling reads wrong values or runs past the data.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags){
    dest.writeString(mId);
    dest.writeInt(mBranchId);
    dest.writeString(mBranchCode);
    dest.writeString(mBranchName);
    dest.writeInt(mAccountId);
    dest.writeString(mAccountCode);
    dest.writeString(mAccountCode2);
    dest.writeString(mAccountName);
    dest.writeInt(mAccountClassificationId);
    dest.writeString(mAccountClassificationName);
    dest.writeInt(mUserId);
    dest.writeString(mUserName);
    // Parcel has no boolean slot used here, so each flag is encoded as a single byte, 1 for true
    // and 0 for false.
    dest.writeByte((byte) (mScheduled ? 1 : 0));
    dest.writeString(mScheduleReferenceId);
    dest.writeString(mScheduleDate);
    dest.writeString(mScheduleTime);
    dest.writeDouble(mLongitude);
    dest.writeDouble(mLatitude);
    dest.writeString(mLoginDate);
    dest.writeString(mLoginTime);
    dest.writeString(mLogoutDate);
    dest.writeString(mLogoutTime);
    dest.writeByte((byte) (mVisited ? 1 : 0));
    dest.writeByte((byte) (mEngagement ? 1 : 0));
    dest.writeString(mAudienceFirstName);
    dest.writeString(mAudienceLastName);
    dest.writeString(mAudienceContactNumber);
    dest.writeString(mEngagementTime);
    dest.writeInt(mStatus);
    dest.writeByte((byte) (mTemporaryPass ? 1 : 0));
    dest.writeByte((byte) (isMapped ? 1 : 0));
    dest.writeInt(mMappedChecker);
    dest.writeString(mDateMapped);
    dest.writeString(mAccountClassificationCode);
    dest.writeString(mAccountClassificationGroupCode);
    dest.writeByte((byte) (isBarcode ? 1 : 0));
    dest.writeString(reasons);
    dest.writeDouble(mBranchLatitude);
    dest.writeDouble(mBranchLongitude);
    dest.writeString(mBranchClassificationCode);
    dest.writeByte((byte) (mIsPotential ? 1 : 0));
    dest.writeString(mAccountGroupCode);
    dest.writeString(mLocationGroupCode);
    dest.writeString(mStreet);
    dest.writeString(mBarangay);
    dest.writeString(mCity);
    dest.writeString(mAccountCode3);
    dest.writeInt(mWalkIn);
  }

  /**
   * Zero declares that the parcelled data holds no file descriptors.
   */
  @Override
  public int describeContents(){
    return 0;
  }

  /**
   * Resets only the engagement flag and its audience, id and time to null; branch, account,
   * schedule and login data stay as they are, so a visit can drop an engagement without being
   * rebuilt.
   */
  public void clearEngagement(){
    mEngagement = false;
    mEngagementId = null;
    mAudienceFirstName = null;
    mAudienceLastName = null;
    mAudienceContactNumber = null;
    mEngagementTime = null;
  }

  /**
   * Null only when set so or when the Parcel held a null; both constructors otherwise fill it.
   */
  public String getId(){
    return mId;
  }

  public void setId(String id){
    mId = id;
  }

  public String getBranchCode(){
    return mBranchCode;
  }

  public void setBranchCode(String branchCode){
    mBranchCode = branchCode;
  }

  public String getAccountCode(){
    return mAccountCode;
  }

  public void setAccountCode(String accountCode){
    mAccountCode = accountCode;
  }

  public String getAccountCode2(){
    return mAccountCode2;
  }

  public void setAccountCode2(String accountCode2){
    mAccountCode2 = accountCode2;
  }

  public String getAccountCode3() {
    return mAccountCode3;
  }

  public void setAccountCode3(String mAccountCode3) {
    this.mAccountCode3 = mAccountCode3;
  }

  public String getAccountName() {
    return mAccountName;
  }

  public void setAccountName(String mAccountName) {
    this.mAccountName = mAccountName;
  }

  public int getAccountClassificationId() {
    return mAccountClassificationId;
  }

  public void setAccountClassificationId(int accountClassificationId){
    mAccountClassificationId = accountClassificationId;
  }

  public void setAccountClassificationName(String accountClassificationName){
    mAccountClassificationName = accountClassificationName;
  }

  public String getAccountClassificationName(){
    return mAccountClassificationName;
  }

  public double getLongitude(){
    return mLongitude;
  }

  public void setLongitude(double longitude){
    mLongitude = longitude;
  }

  public double getLatitude(){
    return mLatitude;
  }

  public void setLatitude(double latitude){
    mLatitude = latitude;
  }

  public String getLoginDate(){
    return mLoginDate;
  }

  public void setLoginDate(String loginDate){
    mLoginDate = loginDate;
  }

  public String getLogoutDate(){
    return mLogoutDate;
  }

  public void setLogoutDate(String logoutDate){
    mLogoutDate = logoutDate;
  }

  public int getBranchId() {
    return mBranchId;
  }

  public void setBranchId(int mBranchId) {
    this.mBranchId = mBranchId;
  }

  public String getBranchName() {
    return mBranchName;
  }

  public void setBranchName(String mBranchName) {
    this.mBranchName = mBranchName;
  }

  public int getAccountId() {
    return mAccountId;
  }

  public void setAccountId(int mAccountId) {
    this.mAccountId = mAccountId;
  }

  public int getUserId() {
    return mUserId;
  }

  public void setUserId(int mUserId) {
    this.mUserId = mUserId;
  }

  public String getUserName() {
    return mUserName;
  }

  public void setUserName(String mUserName) {
    this.mUserName = mUserName;
  }

  public boolean isScheduled() {
    return mScheduled;
  }

  public void setScheduled(boolean mScheduled) {
    this.mScheduled = mScheduled;
  }

  public String getScheduleDate(){
    return mScheduleDate;
  }

  public String getScheduleTime(){
    return mScheduleTime;
  }

  public void setScheduleTime(String mScheduleTime){
    this.mScheduleTime = mScheduleTime;
  }

  public void setScheduleDate(String mScheduleDate){
    this.mScheduleDate = mScheduleDate;
  }

  public String getScheduleReferenceId(){
    return mScheduleReferenceId;
  }

  public void setScheduleReferenceId(String mScheduleReferenceId){
    this.mScheduleReferenceId = mScheduleReferenceId;
  }

  public boolean isVisited(){
    return mVisited;
  }

  public void setVisited(boolean mVisited){
    this.mVisited = mVisited;
  }

  public String getLoginTime(){
    return mLoginTime;
  }

  public void setLoginTime(String time){
    mLoginTime = time;
  }

  public String getLogoutTime(){
    return mLogoutTime;
  }

  public void setLogoutTime(String time){
    mLogoutTime = time;
  }

  public boolean isEngagement(){
    return mEngagement;
  }

  public void setEngagement(boolean engagement){
    mEngagement = engagement;
  }

  public String getAudienceFirstName(){
    return mAudienceFirstName;
  }

  public void setAudienceFirstName(String audienceFirstName){
    mAudienceFirstName = audienceFirstName;
  }

  public String getAudienceLastName(){
    return mAudienceLastName;
  }

  public void setAudienceLastName(String audienceLastName){
    mAudienceLastName = audienceLastName;
  }

  public String getAudienceContactNumber(){
    return mAudienceContactNumber;
  }

  public void setAudienceContactNumber(String audienceContactNumber){
    mAudienceContactNumber = audienceContactNumber;
  }

  public String getEngagementId(){
    return mEngagementId;
  }

  public void setEngagementId(String engagementId){
    mEngagementId = engagementId;
  }

  public String getEngagementTime(){
    return mEngagementTime;
  }

  public void setEngagementTime(String time){
    mEngagementTime = time;
  }

  public int getStatus(){
    return mStatus;
  }

  public void setStatus(int status){
    mStatus = status;
  }

  /**
   * Independent of mIsPotential: this int is never parcelled, while the boolean set by
   * setIsPotential is.
   */
  public void setPotential(int potential){
    mPotential = potential;
  }

  public int getPotential(){
    return mPotential;
  }

  public void setTemporaryPass(boolean temporaryPass){
    mTemporaryPass = temporaryPass;
  }

  /**
   * Parcelled as a 1/0 byte, so it survives passing between components.
   */
  public boolean getTemporaryPass(){
    return mTemporaryPass;
  }

  /**
   * Android looks this field up by name when unparcelling, so it must stay public, static, final
   * and named CREATOR.
   */
  public static final Parcelable.Creator<Visit> CREATOR = new Parcelable.Creator<Visit>(){
    @Override
    public Visit createFromParcel(Parcel source){
      return new Visit(source);
    }

    @Override
    public Visit[] newArray(int size){
      // Returns an array of nulls; the framework fills the slots itself.
      return new Visit[size];
    }
  };

  /**
   * Not parcelled, so a copy received through a Parcel returns null here.
   */
  public String getDescription() {
    return mDescription;
  }

  public void setDescription(String description) {
    this.mDescription = description;
  }

  public boolean isMapped() {
    return isMapped;
  }

  /**
   * Sets isMapped, the flag also returned by isMapped(); mMappedChecker and mDateMapped are
   * separate fields and are not changed here.
   */
  public void setMapped(boolean mapped) {
    isMapped = mapped;
  }

  public int getMappedChecker() {
    return mMappedChecker;
  }

  public void setMappedChecker(int mappedChecker) {
    this.mMappedChecker = mappedChecker;
  }

  public String getDateMapped() {
    return mDateMapped;
  }

  public void setDateMapped(String dateMapped) {
    this.mDateMapped = dateMapped;
  }

  public String getAccountClassificationCode() {
    return mAccountClassificationCode;
  }

  public void setAccountClassificationCode(String accountClassificationCode) {
    mAccountClassificationCode = accountClassificationCode;
  }

  public String getAccountClassificationGroupCode() {
    return mAccountClassificationGroupCode;
  }

  public void setAccountClassificationGroupCode(String accountClassificationGroupCode) {
    mAccountClassificationGroupCode = accountClassificationGroupCode;
  }

  public boolean isBarcode() {
    return isBarcode;
  }

  public void setBarcode(boolean barcode) {
    isBarcode = barcode;
  }

  /**
   * Backed by isLogoutBarcode, which is not parcelled, so an unparcelled copy always reports
   * false.
   */
  public boolean isLoggedOutBarcode() {
    return isLogoutBarcode;
  }

  public void setLoggedOutBarcode(boolean isLoggedOutBarcode) {
    isLogoutBarcode = isLoggedOutBarcode;
  }

  public String getReasons() {
    return reasons;
  }

  /**
   * Stored as one string and parcelled as is; any splitting into several reasons is left to
   * callers.
   */
  public void setReasons(String reasons) {
    this.reasons = reasons;
  }

  public double getBranchLatitude() {
    return mBranchLatitude;
  }

  public void setBranchLatitude(double mBranchLatitude) {
    this.mBranchLatitude = mBranchLatitude;
  }

  public double getBranchLongitude() {
    return mBranchLongitude;
  }

  public void setBranchLongitude(double mBranchLongitude) {
    this.mBranchLongitude = mBranchLongitude;
  }

  public String getBranchClassificationCode() {
    return mBranchClassificationCode;
  }

  public void setBranchClassificationCode(String mBranchClassificationCode) {
    this.mBranchClassificationCode = mBranchClassificationCode;
  }

  /**
   * Sets the boolean mIsPotential, not the int behind getPotential.
   */
  public void setIsPotential(boolean isPotential) {
    mIsPotential = isPotential;
  }

  public boolean getIsPotential() {
    return mIsPotential;
  }

  public String getAccountGroupCode() {
    return mAccountGroupCode;
  }

  public void setAccountGroupCode(String accountGroupCode) {
    mAccountGroupCode = accountGroupCode;
  }

  public String getLocationGroupCode() {
    return mLocationGroupCode;
  }

  public void setLocationGroupCode(String locationGroupCode) {
    mLocationGroupCode = locationGroupCode;
  }

  /**
   * Paired with isNfcLogout; both exist only in the instance that set them because neither is
   * parcelled.
   */
  public boolean isNfc() {
    return isNfc;
  }

  public void setNfc(boolean nfc) {
    isNfc = nfc;
  }

  public boolean isNfcLogout() {
    return isNfcLogout;
  }

  public void setNfcLogout(boolean nfcLogout) {
    isNfcLogout = nfcLogout;
  }

  public String getLoginType() {
    return loginType;
  }

  /**
   * Overrides the "normal" default; the new value does not cross a Parcel.
   */
  public void setLoginType(String loginType) {
    this.loginType = loginType;
  }

  public String getStreet() {
    return mStreet;
  }

  public void setStreet(String mStreet) {
    this.mStreet = mStreet;
  }

  public String getBarangay() {
    return mBarangay;
  }

  public void setBarangay(String mBarangay) {
    this.mBarangay = mBarangay;
  }

  public String getCity() {
    return mCity;
  }

  /**
   * mStreet, mBarangay and mCity are parcelled just before mAccountCode3 and mWalkIn, so their
   * order matters on both sides.
   */
  public void setCity(String mCity) {
    this.mCity = mCity;
  }

  /**
   * Any int is accepted; only 1, 2 and 3 produce a message.
   */
  public void setLoginNotificationType(int loginNotificationType){
    mLoginNotificationType = loginNotificationType;
  }

  public int getLoginNotificationType(){
    return mLoginNotificationType;
  }

  public int getWalkIn() {
    return mWalkIn;
  }

  /**
   * Parcelled as an int in the final position of both Parcel methods.
   */
  public void setWalkIn(int walkIn) {
    mWalkIn = walkIn;
  }

  /**
   * Maps the notification type to fixed user-facing text; for example type 3, set when both labels
   * apply, returns the message asking the user to contact an administrator.
   */
  public String getLoginNotificationMessage(){
    switch(mLoginNotificationType){
      case 1:
        return "The account has been labeled as Must Bill, kindly make sure to generate an Order for this account.";
      case 2:
        return "This account is tagged as Must Sell please use the Suggested Order function and Cross Sell Upsell features.";
      case 3:
        return "Both 'must bill' and 'must sell' are enabled. Please contact your administrator for correction";
    }
    // Reached by the initial 0 and any other value outside 1 to 3, since the switch has no
    // default; callers get an empty string, never null.
    return "";
  }
}
