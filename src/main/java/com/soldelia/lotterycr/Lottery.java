/*
 * Plain holder for one draw: a name, a lottery number, and a number plus serial for each of three
 * places, each field with its own getter and setter. DatabaseConnector builds instances from table
 * rows and reads them back field by field when writing. save hands the object to the shared
 * connector.
 */
package com.soldelia.lotterycr;

public class Lottery {
    private String name;
    /**
     * save_lottery matches stored rows on this value, and get_all_lotteries sorts on it
     * descending.
     */
    private int lottery_number;
    private int first_number;
    private int first_serial;
    private int second_number;
    private int second_serial;
    private int third_number;
    private int third_serial;

    /**
     * Gives an empty name and zero for every number.
     */
    public Lottery() {
        name=""; lottery_number=0; first_number=0; first_serial=0; second_number=0; second_serial=0; third_number=0; third_serial=0;
    }

    public Lottery(String pName, int pLottery, int pFirstNum, int pFirstSerial, int pSecondNum, int pSecondSerial, int pThirdNum, int pThirdSerial) {
        name=pName;
        lottery_number=pLottery;
        first_number=pFirstNum;
        first_serial=pFirstSerial;
        second_number=pSecondNum;
        second_serial=pSecondSerial;
        third_number=pThirdNum;
        third_serial=pThirdSerial;
    }

    // Name
    public String getName() {
        return name;
    }

    public void setName(String pName) {
        name = pName;
    }

    // Lottery number
    public void setLottery_number(int pNum) {
        lottery_number = pNum;
    }

    public int getLottery_number() {
        return lottery_number;
    }

    // First numbers
    public void setFirst_number(int pNum) {
        first_number = pNum;
    }

    public int getFirst_number() {
        return first_number;
    }

    // First serial
    public void setFirst_serial(int pNum) {
        first_serial = pNum;
    }

    public int getFirst_serial() {
        return first_serial;
    }

    // Second numbers
    public void setSecond_number(int pNum) {
        second_number = pNum;
    }

    public int getSecond_number() {
        return second_number;
    }

    // Second serial
    public void setSecond_serial(int pNum) {
        second_serial = pNum;
    }

    public int getSecond_serial() {
        return second_serial;
    }

    // Third numbers
    public void setThird_number(int pNum) {
        third_number = pNum;
    }

    public int getThird_number() {
        return third_number;
    }

    // Third serial
    public void setThird_serial(int pNum) {
        third_serial = pNum;
    }

    public int getThird_serial() {
        return third_serial;
    }

    /**
     * GlobalVariables.dbConnect must be assigned before this call. save_lottery updates rows with
     * this lottery number if any exist, otherwise it inserts one.
     */
    public void save(boolean is_new) {
        GlobalVariables.dbConnect.save_lottery(this);
    }
}
