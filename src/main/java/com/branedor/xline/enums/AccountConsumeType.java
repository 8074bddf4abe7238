/*
 * Kinds of account money movement (recharge, spending, freeze, unfreeze, frozen-funds spending,
 * transfer, reward), each with its constant name, a Chinese label and a number equal to ordinal()
 * plus one, from 1 to 7.
 */
package com.branedor.xline.enums;

/**
 * 账户消费类型
 */
public enum AccountConsumeType {

    Recharge("Recharge","账户充值",1),//充值

    Consume("Consume","余额消费",2),//消费

    Froze("Froze","冻结金额",3),//冻结

    UnFroze("UnFroze","解冻金额",4),//解冻
    
    FrozeConsume("FrozeConsume","冻结款消费",5),//冻结款消费
    
    TransferAccounts("TransferAccounts","财务转账",6),//财务转账
    
    Award("Award","奖励",7),//奖励

    ;
    //分类名
    private String name;
    //类型编号
    private int index;
    //中文
    private String chineseName;
    //构造方法
    AccountConsumeType(String name,String chineseName,int index ){
        this.name=name;
        this.index=index;
        this.chineseName=chineseName;
    }
	public String getChineseName() {
		return chineseName;
	}
	public String getName() {
		return name;
	}
	/**
	 * The setters overwrite fields on the one shared constant, so a change is seen by every caller
	 * that uses that constant.
	 */
	public void setName(String name) {
		this.name = name;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setChineseName(String chineseName) {
		this.chineseName = chineseName;
	}
	
	
}
