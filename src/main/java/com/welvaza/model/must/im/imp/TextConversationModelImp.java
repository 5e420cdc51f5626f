/*
 * Routes conversation requests to two processors: the server message list goes to the message
 * processor, while locally stored messages and outgoing messages go to the chat processor.
 */
package com.welvaza.model.must.im.imp;

import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.must.im.action.ImActionType;
import com.welvaza.model.must.im.logic.ChatProcessor;
import com.welvaza.model.must.message.action.MessageActionType;
import com.welvaza.model.must.message.logic.MessageProcessor;

import java.util.Map;

import org.json.JSONObject;

public class TextConversationModelImp extends BaseModel {

    public  void loadMessageList(Map<String,String> params,CollectionResultCallback resultCallback){
        processNetAction(MessageProcessor.getInstance(), MessageActionType.GET_MESSAGE_LIST,params,resultCallback);
    }
    public  void loadLocalMessageList(String conversationId,CollectionResultCallback resultCallback){
        // Reads from the local store rather than the network; the conversation id becomes the
        // request data that ChatProcessor.getAllMessage casts back to String.
        processLocalAction(ChatProcessor.getInstance(), ImActionType.LOADING_MESSAGES_DB,conversationId,resultCallback);
    }
    public void sendMessage(JSONObject object,CollectionResultCallback resultCallback){
        // The JSON travels as a string because parsedSendMsgData casts the request data to String
        // and parses it again to build the local copy of the message.
        processNetAction(ChatProcessor.getInstance(),ImActionType.SEND_MESSAGE,object.toString(),resultCallback);
    }
}
