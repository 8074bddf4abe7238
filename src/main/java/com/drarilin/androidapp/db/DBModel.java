/*
 * A static entry point to the customer info, cargo, address and trade tables; each call is passed
 * to one of four DAOs. iniDbTable must run first, because it builds the DAOs and sets isInit.
 * Until then, or after clearDbTable, inserts return -1, fetches and queries return null, and
 * delete does nothing. All state is static, so a single initialization is shared by every caller
 * in the process.
 */
package com.drarilin.androidapp.db;

import android.content.Context;

import com.drarilin.androidapp.db.bean.CustomerAddressDB;
import com.drarilin.androidapp.db.bean.CustomerCargoDB;
import com.drarilin.androidapp.db.bean.CustomerInfoDB;
import com.drarilin.androidapp.db.bean.CustomerTradeDB;
import com.drarilin.androidapp.db.dao.CustomerAddressDao;
import com.drarilin.androidapp.db.dao.CustomerCargoDao;
import com.drarilin.androidapp.db.dao.CustomerInfoDao;
import com.drarilin.androidapp.db.dao.CustomerTradeDao;

import java.util.ArrayList;
import java.util.List;

/**
 * DB数据库model
 */
public class DBModel
{
	private static CustomerAddressDao customerAddressDao;
	private static CustomerCargoDao customerCargoDao;
	private static CustomerInfoDao customerInfoDao;
	private static CustomerTradeDao customerTradeDao;
	
	/**
	 * Checked by every data method; it becomes true only after all four DAOs are built.
	 */
	private static boolean isInit = false;
	
	/**
	 * Calling this again replaces the DAOs with new ones built from the given context.
	 */
	public static void iniDbTable(Context context)
	{
		customerAddressDao = new CustomerAddressDao(context);
		customerCargoDao = new CustomerCargoDao(context);
		customerInfoDao = new CustomerInfoDao(context);
		customerTradeDao = new CustomerTradeDao(context);
		isInit = true;
	}
	/**
	 * After this, every data method takes its not-initialized path until iniDbTable runs again.
	 */
	public static void clearDbTable()
	{
		isInit = false;
		customerAddressDao = null;
		customerCargoDao = null;
		customerInfoDao = null;
		customerTradeDao = null;
	}
	
	public static long insertCustomerTrade(CustomerTradeDB db)
	{
		if(!isInit)
			return -1;
		return customerTradeDao.insertCustomerTrade(db);
	}
	public static long insertCustomerAddress(CustomerAddressDB db)
	{
		if(!isInit)
			return -1;
		return customerAddressDao.insertCustomerAddress(db);
	}
	public static List<CustomerTradeDB> fetchCustomerTradeDBsByCustomerId(long customerId)
	{
		if(!isInit)
			return null;
		return customerTradeDao.fetchCustomerTradeDBsByCustomerId(customerId);
	}
	public static List<CustomerAddressDB> fetchCustomerAddressDBs(long customerId)
	{
		if(!isInit)
			return null;
		return customerAddressDao.fetchCustomerAddressDBs(customerId);
	}
	/**
	 * @param info insert CustomerInfoDB, return insert ID
	 * @return insert ID, -1 if not initialized
	 */
	public static long insertCustomerInfo(CustomerInfoDB info)
	{
		if(!isInit)
			return -1;
		return customerInfoDao.insertCustomerInfo(info);
	}
	/**
	 * Passes the whole list to the DAO in one call and returns its long result unchanged.
	 */
	public static long replaceCustomerInfo(ArrayList<CustomerInfoDB> info)
	{
		if(!isInit)
			return -1;
		return customerInfoDao.replaceCustomerInfo(info);
	}
	/**
	 * @param Id delete CustomerInfoDB
	 */
	public static void deleteCustomerInfo(long Id)
	{
		// Without initialization the delete is skipped silently, and no return value reports it.
		if(isInit)
		customerInfoDao.deleteById(Id);
	}
	
	public static List<CustomerInfoDB> fetchCustomerInfoDBs()
	{
		if(!isInit)
			return null;
		return customerInfoDao.fetchCustomerInfoDBs();
	}
	public static CustomerInfoDB fetchCustomerInfoDBById(long customerId)
	{
		if(!isInit)
			return null;
		return customerInfoDao.fetchCustomerInfoDB(customerId);
	}
	
	
	/**
	 * The no-argument form and the keyword overload below each pass straight through to the DAO's
	 * matching query.
	 */
	public static List<CustomerInfoDB> queryCustomerInfos()
	{
		if(!isInit)
			return null;
		return customerInfoDao.queryCustomerInfos();
	}
	public static List<CustomerInfoDB> queryCustomerInfos(String ketword)
	{
		if(!isInit)
			return null;
		return customerInfoDao.queryCustomerInfos(ketword);
	}
	/**
	 * @param info insert CustomerCargoDB, return insert ID
	 * @return insert ID, -1 if not initialized
	 */
	public static long insertCustomerCargo(CustomerCargoDB info)
	{
		if(!isInit)
			return -1;
		return customerCargoDao.insertCustomerCargo(info);
	}
	
	public static List<CustomerCargoDB> fetchCustomerCargoDBs(long customerId)
	{
		if(!isInit)
			return null;
		return customerCargoDao.fetchCustomerCargoDBs(customerId);
	}
	public static CustomerCargoDB fetchCustomerCargoDB(long customerId)
	{
		if(!isInit)
			return null;
		return customerCargoDao.fetchCustomerCargoDB(customerId);
	}
}
