/*
 * Plain holder for one shipping option, of the kind kept in AppConstants.country: an id, a display
 * name and an integer weight charge, each with its own getter and setter.
 */
package com.android.shakhisarees.model;

public class BeanCountryDetails {
		
		  String Ship_Id;
		  String Ship_Name;
		  public String getShip_Id() {
			return Ship_Id;
		}
		public void setShip_Id(String ship_Id) {
			Ship_Id = ship_Id;
		}
		public String getShip_Name() {
			return Ship_Name;
		}
		public void setShip_Name(String ship_Name) {
			Ship_Name = ship_Name;
		}
		public int getWeight_Charge() {
			return Weight_Charge;
		}
		public void setWeight_Charge(int weight_Charge) {
			Weight_Charge = weight_Charge;
		}
		int Weight_Charge;
}
