/*
 * Holds identifying details of a band device: firmware and resource versions, model, serial, SKU,
 * chip id, battery properties and an initialized flag. Instances are made only through the nested
 * Builder, because the constructor is private. build() copies the Builder's current values into a
 * new BandInfo, whose fields are public and can be changed afterwards.
 */
package com.samsung.android.hostmanager.info;

public class BandInfo {

	public String binaryVersion;
	public String modelName;
	public String modelNumber;
	public boolean isInitialized;
	public String serialNumber;
	public String skuCode;
	public String rsrcVersion;
	public BatteryProperties batteryProperties;
	public String bandChipID;

	/**
	 * Copies each Builder field once; later setter calls on the same Builder do not change an
	 * instance already built. The BatteryProperties reference is shared between the two.
	 */
	private BandInfo(Builder bandInfoBuilder) {
		binaryVersion = bandInfoBuilder.binaryVersion;
		modelName = bandInfoBuilder.modelName;
		modelNumber = bandInfoBuilder.modelNumber;
		isInitialized = bandInfoBuilder.isInitialized;
		serialNumber = bandInfoBuilder.serialNumber;
		skuCode = bandInfoBuilder.skuCode;
		rsrcVersion = bandInfoBuilder.rsrcVersion;
		batteryProperties = bandInfoBuilder.batteryProperties;
		bandChipID = bandInfoBuilder.bandChipID;
	}

	@Override
	public String toString() {
		// Includes all nine fields; the chip id and battery properties are printed without quotes.
		return "BandInfo{" +
				"binaryVersion='" + binaryVersion + '\'' +
				", modelName='" + modelName + '\'' +
				", modelNumber='" + modelNumber + '\'' +
				", isInitialized=" + isInitialized +
				", serialNumber='" + serialNumber + '\'' +
				", skuCode='" + skuCode + '\'' +
				", rsrcVersion='" + rsrcVersion + '\'' +
				", batteryProperties=" + batteryProperties +
				", bandChipID=" + bandChipID +
				'}';
	}

	/**
	 * Each setter returns the Builder so calls can be chained, and unset fields stay null or false
	 * in the result.
	 */
	public static class Builder {
		private String binaryVersion;
		private String modelName;
		private String modelNumber;
		private String serialNumber;
		public String skuCode;
		public String rsrcVersion;
		public BatteryProperties batteryProperties;
		private String bandChipID;
		private boolean isInitialized;


		public Builder setRsrcVersion(String rsrcVersion) {
			this.rsrcVersion = rsrcVersion;
			return this;
		}

		public Builder setBinaryVersion(String binaryVersion) {
			this.binaryVersion = binaryVersion;
			return this;
		}
		public Builder setModelName(String modelName) {
			this.modelName = modelName;
			return this;
		}

		public Builder setModelNumber(String modelNumber) {
			this.modelNumber = modelNumber;
			return this;
		}

		public Builder setIsInitialized(boolean isInitialized) {
			this.isInitialized = isInitialized;
			return this;
		}

		public Builder setSerialNumber(String serialNumber) {
			this.serialNumber = serialNumber;
			return this;
		}

		public Builder setSkuCode(String skuCode) {
			this.skuCode = skuCode;
			return this;
		}

		public Builder setBatteryProperties(BatteryProperties batteryProperties) {
			this.batteryProperties = batteryProperties;
			return this;
		}

		public Builder setBandChipID(String bandChipID) {
			this.bandChipID = bandChipID;
			return this;
		}

		/**
		 * build() can be called more than once; each call makes a separate BandInfo from the
		 * current values.
		 */
		public BandInfo build() {
			return new BandInfo(this);
		}
	}
}
