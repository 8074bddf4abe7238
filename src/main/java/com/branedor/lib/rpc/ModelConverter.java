/*
 * Copies values from server-side model objects into new instances of a local model class by
 * reflection. parseModel creates the local object through its public no-argument constructor. It
 * then visits every public field of the local class, reads the matching field from the RPC object
 * through ReflectUtil, and assigns the value. parserModelList runs parseModel over a list and
 * drops null results. The two Class objects given to the constructor are the only state, shared by
 * every call.
 */
package com.branedor.lib.rpc;

import android.util.Log;

import com.branedor.lib.util.ReflectUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * 对后台传过来的model进行转换
 */
public class ModelConverter<LocalModel,RpcModel> {


    private static final String TAG="ModelReflect";

    private Class<LocalModel> localClass;
    private Class<RpcModel> rpcClass;

    public ModelConverter(Class<LocalModel> localClass,Class<RpcModel> rpcClass){
        super();
        this.localClass=localClass;
        this.rpcClass=rpcClass;
    }


    public List<LocalModel> parserModelList(List<RpcModel> list){
        List<LocalModel> result=new ArrayList<LocalModel>();
        // A null or empty input list yields an empty list, never null, so callers can iterate the
        // result directly.
        if( (list!=null)&&(!list.isEmpty()) ){
            for (RpcModel m : list) {
                LocalModel entity=parseModel(m);
                if(entity!=null)result.add(entity);
            }
        }
        return result;
    }

    public LocalModel parseModel(RpcModel model){
        if(model!=null){
            LocalModel localModel=null;
            // Only a public no-argument constructor is used; without one the result stays null
            // and the model is skipped.
            Constructor<?> cs [] =localClass.getConstructors();
            try {
                for (Constructor<?> c : cs) {
                    if (c.getParameterTypes().length == 0) {
                        localModel=(LocalModel) c.newInstance();
                        break;
                    }
                }
            } catch (IllegalArgumentException e) {
            } catch (InstantiationException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            if(localModel!=null){
                Log.i(TAG, "---- 开始模型转换 ---- " + model);
                Log.i(TAG,rpcClass.getSimpleName()+" >>> "+localClass.getSimpleName());
                // getFields returns only public fields, including inherited ones, so private
                // fields of the local model are never filled.
                Field []fields = localClass.getFields();
                for (Field f : fields) {
                    String fname = f.getName();
                    RpcField annotation = f.getAnnotation(RpcField.class);
                    // When the local field carries RpcField, its name() becomes the key looked up
                    // on the RPC object instead of the field's own name.
                    if(annotation!=null){
                        fname=annotation.name();
                    }
                    Object value;
                    try{
                        value=ReflectUtil.getFieldValue(model, fname);
                        // A null value, or one whose text equals "NULL" in any letter case, is
                        // written as an empty string; on a field that cannot hold a String, that
                        // set throws and the catch below leaves the field at its default.
                        if(value!=null&&!value.toString().equalsIgnoreCase("NULL")){
                            f.set(localModel, value);
                        }else{
                            f.set(localModel, "");
                        }
                        Log.d(TAG, rpcClass.getSimpleName() + "." + fname + "(" + value + ") >>> " +
                                localClass.getSimpleName() + "." + f.getName() + "(" + f.get(localModel) + ")");
                    } catch(Exception e){
                        // A failure on one field is logged and the loop moves on, so the remaining
                        // fields are still copied.
                        Log.e(TAG, rpcClass.getSimpleName()+"."+fname+" 获取失败，"+e.getMessage());
                    }
                }
            }else{
                Log.e(TAG, "反射构造本地Model(" + localClass.getSimpleName() + ")时出错");
            }
            // Null here means the local class had no usable public no-argument constructor or
            // instantiation threw.
            return localModel;
        }else{
            return null;
        }
    }



}
